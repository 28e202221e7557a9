/*
 * Base activity for an anchor's profile screen that keeps the shown anchor's follow state in step
 * with follow-change callbacks and may reopen a video player when it is destroyed. As a MsgVisitor
 * it handles one kind of letter system message and turns its extra data into an EventBus event;
 * the other visitor and DataListener callbacks are empty. A follow change for anchorUid updates
 * accountInfo and isFollowing, then refreshes bottomLayout through mainHandler. On destroy,
 * hasVideoData, shouldReplay, videoInfo and sourceType decide whether a player is launched, and
 * the activity removes itself and playCallback from the dispatchers. Static helpers build a
 * location label and open or build story intents.
 */
package com.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.context.AppState;
import app.feed.VideoListLoader;
import app.chat.listener.UserLevelInfo;
import app.config.SlotDispatcher;
import app.im.request.ConversePushRequest;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgVisitor;
import app.live.model.ValueHolder;
import de.greenrobot.event.EventBus;

import com.app.LiveMeCommonFlavor;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.story.StoryActivity;
import com.app.user.view.AnchorBottomLayout;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseAnchorAct extends BaseActivity implements MsgVisitor, DataController.DataListener {

    /**
     * Follow changes are applied only when their uid equals this value.
     */
    public String anchorUid = null;
    public AccountInfo accountInfo = null;
    /**
     * Copied from accountInfo.isFollow on each matching follow change; the posted UI update reads
     * it when it runs.
     */
    public boolean isFollowing = false;

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    public AnchorBottomLayout bottomLayout = null;
    public boolean hasVideoData = false;

    public boolean shouldReplay = false;
    /**
     * Chooses the relaunch path in onDestroy: 28 keys the short-video list by the video owner's
     * tab key, 22 by the fixed key "22", and any other value launches without a loader.
     */
    public int sourceType;
    public VideoDataInfo videoInfo = null;
    /**
     * Removed from SLOT_SECOND in onDestroy when it is non-null.
     */
    public SlotDispatcher.Listener playCallback = null;
    private HashSet<String> playedStartAnim = new HashSet<>();
    private State state = State.IDLE;

    @Override
    public int getSysType(LetterSysMsgContent msgContent) {
        if (msgContent != null) {
            if (msgContent.type == 3 && msgContent.status == 2) {
                msgContent.status = 1;
                dispatchExtraEvent(msgContent);
            }
        }
        return 2;
    }

    @Override
    public int getRewardType(SittingRewardMsgContent msgContent) {
        return 2;
    }

    /**
     * The callbacks below do nothing here; subclasses of this abstract class can override them.
     */
    @Override
    public void onLetterMsg(LetterMsg msg) {
    }

    @Override
    public void onUserVisit(UserInfo user, ConversePushRequest visit) {
    }

    @Override
    public void onListEvent(int event, ArrayList<String> fids) {
    }

    @Override
    public void onUserAdded(UserInfo user) {
    }

    @Override
    public void onUserInfoEvent(int event, UserInfo user) {
    }

    @Override
    public void onUserRemoved(UserInfo user) {
    }

    @Override
    public void onNotifyMsg(BaseNotificationMsgContent msg) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onFollowChanged(String uid, int followType) {
        if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, anchorUid)) {
            if (accountInfo != null) {
                accountInfo.isFollow = AccountInfo.isBannedCodeA(followType);
                isFollowing = accountInfo.isFollow;
                accountInfo.followType = followType;
            }

            // The views are touched only through mainHandler, and the runnable reads isFollowing
            // when it runs, not when it is posted.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bottomLayout != null) {
                        bottomLayout.setFollowStatus(isFollowing);
                        bottomLayout.setMessageStatus(isFollowing);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result code is set before super.onBackPressed, which finishes the activity, so the
        // caller receives 257.
        setResult(257);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is relaunched only when all three hold. Source types 28 and 22 need a loader
        // from the "extra_player_video_download" extra (default 0); if takePending gives null,
        // nothing is launched. Every other type uses launchSimple without a loader.
        if (hasVideoData && shouldReplay && videoInfo != null) {
            if (sourceType == 28) {
                // The loader is looked up by the int extra "extra_player_video_download", and its
                // list key is built from the video owner's uid.
                VideoListLoader loader = VideoListLoader.takePending(
                        getIntent().getIntExtra("extra_player_video_download", 0));
                if (loader != null) {
                    String key = HomePageDataMgr.Holder.INSTANCE.buildTabKey(videoInfo.getUserId());
                    LiveVideoPlayerFragment.launchPlayer(this, new Intent(), videoInfo,
                            loader, null, sourceType, HomePageDataMgr.toShortVideoKey(key));
                }
            } else if (sourceType == 22) {
                VideoListLoader loader = VideoListLoader.takePending(
                        getIntent().getIntExtra("extra_player_video_download", 0));
                if (loader != null) {
                    LiveVideoPlayerFragment.launchPlayer(this, new Intent(), videoInfo, loader, null,
                            sourceType, HomePageDataMgr.toShortVideoKey("22"));
                }
            } else {
                // Launches with no loader, no extra intent data and 0 as the last argument.
                LiveVideoPlayerFragment.launchSimple(this, videoInfo, null, null, 0);

            }
        }
        if (playCallback != null) {
            SlotDispatcher.getInstance().removeListener(SlotDispatcher.SLOT_SECOND,
                    playCallback);
        }
        // Removes this activity from the letter system listeners and from the DataController
        // listeners.
        LetterDispatcher.getInstance().removeSysListener(this);
        DataController.getInstance().unregisterListener(this);

        BaseActivity.clearFrescoMemory();
    }


    /**
     * Returns "" for null. Hidden locations, and a missing city or country, give the localized
     * unknown-location text. Otherwise it returns "city,country" cut to 15 characters, for example
     * "San Francisco" and "US" give 16 characters, which are cut to "San Francisco,U".
     */
    public static String buildLocationText(AccountInfo info) {
        if (info == null) {
            return "";
        }

        if (info.isHideLocation) {
            return AppState.context.getString(R.string.nearby_header_location_unknown);
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(info.city) && !TextUtils.isEmpty(info.country)) {
                sb.append(info.city);
                sb.append(",");
                sb.append(info.country);
                if (sb.length() > 15) {
                    sb.setLength(15);
                }
            } else {
                sb.append(AppState.context.getString(R.string.nearby_header_location_unknown));
            }
            return sb.toString();
        }
    }

    public void dispatchExtraEvent(LetterSysMsgContent msgContent) {
        // Nothing is posted when the extra cannot be parsed or is not a system message.
        UserLevelInfo info = UserLevelInfo.parse(msgContent.extra);
        if (info != null && info.isSysMsg()) {
            LiveMeCommonFlavor.isBlocked();
        }
        if (info != null && info.isSysMsg()) {
            // Posts true on the default EventBus for level 10 or more and false below it, for
            // example 12 gives true and 9 gives false.
            EventBus.getDefault().post(new ValueHolder(info.level >= 10));
        }
    }

    public static void openStoryFromPlayer(Context context, String userId,
                                           VideoDataInfo videoDataInfo, int pos, boolean showFlow) {
        // A null context or an empty userId starts nothing; only context and userId are passed on
        // to StoryActivity.launch.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        StoryActivity.launch(context, userId);
    }

    /**
     * Extras are the user as the one-entry "TARGET_UID" list and the source as "FROM", as StoryActivity reads them.
     */
    public static Intent createStoryIntent(Context context, String userId, int source) {
        Intent intent = BaseActivity.createIntent(context, StoryActivity.class);
        // The single uid is wrapped in an ArrayList because putStringArrayListExtra takes an
        // ArrayList.
        intent.putStringArrayListExtra("TARGET_UID", new ArrayList<>(java.util.Collections.singletonList(userId)));
        intent.putExtra("FROM", source);
        return intent;
    }
}
