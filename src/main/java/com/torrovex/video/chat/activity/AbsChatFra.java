/*
 * Extends ChatFraBase into a room fragment that keeps the host's live state in step with friend
 * lookups and follow events, and keeps listeners handed in by the chat SDK. fetchAnchorFriend and
 * the follow event handler both feed setLiveState, which defers its work to mainHandler, so
 * results from other threads reach the fragment only on that handler's thread. Join messages are
 * passed on only after onJoinChatroom has stored a listener.
 */
package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.user.dialog.FollowItem;
import app.dialog.support.FriendNotifier;
import app.beam.BeamRequest;
import app.chat.listener.ChatDataMarker;
import app.chat.listener.ChatEventMarker;

import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.live.immsgmodel.JoinChatroomMsgContent;

public abstract class AbsChatFra extends ChatFraBase implements ChatEventMarker, ChatDataMarker {
    public boolean enabled = true;

    public interface ChatFraListener {

    }


    @Override
    public boolean isInputEnabled() {
        return true;
    }

    @Override
    public boolean canSendGift() {
        return true;
    }

    /** Whether the next follow (available) / unfollow (triggered) of the host is still posted as a FollowResultEvent. */
    public boolean available = true, triggered = false;

    /**
     * Asks friendNotifier for the record of anchorUid; nothing is requested while friendNotifier
     * is null. A failed lookup, or a reply that is null or not an AnchorFriend, changes nothing.
     */
    public void fetchAnchorFriend() {
        if (friendNotifier != null) {
            friendNotifier.fetchFriend(anchorUid, new FriendNotifier.FriendCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data == null || !(data instanceof AnchorFriend)) {
                        return;
                    }
                    AnchorFriend anchorFriend = (AnchorFriend) data;
                    // Only ship equal to 1 counts as live; for example ship 0 gives false, and the
                    // follow guide may then appear.
                    boolean isLive = (anchorFriend.ship == 1);
                    setLiveState(isLive, true);
                    AccountInfo accountInfo = anchorFriend.accountInfo;
                    // The host joins the head list (pinned first). The level is narrowed to int;
                    // the "0" and false arguments are fixed on this path.
                    addHeadIcon(accountInfo.bigHeadImgUrl,
                            accountInfo.uid, accountInfo.nickname,
                            (int) accountInfo.level, "0", false,
                            accountInfo.getShowStoryRing());
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Only an event whose uid equals a non-empty anchorUid is applied, so all events are ignored
     * while anchorUid is empty. This path never asks for the follow guide.
     */
    public void onEventMainThread(FollowItem followEvent) {
        if (followEvent == null) {
            return;
        }

        if (!TextUtils.isEmpty(anchorUid) && TextUtils.equals(anchorUid, followEvent.uid)) {
            setLiveState(followEvent.selected, false);
        }
    }

    /**
     * The check on isActivityAlive runs inside the posted task, because the fragment may be gone
     * by the time the handler runs it.
     */
    public void setLiveState(final boolean isLive, final boolean showFollowGuide) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                // Net effect: isPaused ends equal to isLive.
                if (isPaused != isLive) {
                    isPaused = isLive;
                }

                // The guide appears only when isLive was false, the fragment is a ChatFraWatchLive
                // and the caller asked for it. For example, isLive false with showFollowGuide true
                // shows it; the same call from the follow event passes false and never does.
                if (!isPaused && AbsChatFra.this instanceof ChatFraWatchLive
                        && showFollowGuide) {
                    ((ChatFraWatchLive) AbsChatFra.this).showFollowGuide();
                }

                if (videoInfo == null) {
                }
            }
        });
    }

    /**
     * Pausing hands off to releaseChatViews, which does nothing in this class.
     */
    @Override
    public void onPauseChat() {
        releaseChatViews();
    }

    /** Lets go of the chat views when the chat pauses; rooms holding such views override it. */
    public void releaseChatViews() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the listener from the latest onJoinChatroom; a later call replaces it.
     */
    public ChatFraSdk.JoinChatroomListener chatListener;

    @Override
    public void onJoinChatroom(ChatFraSdk.JoinChatroomListener listener) {
        this.chatListener = listener;
    }

    @Override
    public void onJoinChatroomMsg(JoinChatroomMsgContent joinParam, boolean isSuccess,
                                 boolean isFromInternet) {
        super.onJoinChatroomMsg(joinParam, isSuccess, isFromInternet);
        // Forwards only a successful join that did not come from the internet, after the base
        // class has handled the message.
        if (chatListener != null && isSuccess && !isFromInternet) {
            chatListener.onJoinChatroom(joinParam);
        }
    }

    @Override
    public void onChatPause() {

    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {

    }

    @Override
    public void setPresenterCallback(ChatFraSdk.ChatPresenterCallback param) {

    }

    @Override
    public void setChatEventListener(ChatFraSdk.ChatEventListener param) {

    }

    @Override
    public void onSeatEvent(int type, BeamRequest.ParseResult resultParser) {

    }

    /**
     * Holds the last listener passed to onChatControl.
     */
    public ChatFraSdk.ChatControlListener sdkListener;

    @Override
    public void onChatControl(ChatFraSdk.ChatControlListener param) {
        this.sdkListener = param;
    }
}
