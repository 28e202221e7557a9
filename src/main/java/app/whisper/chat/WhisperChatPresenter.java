package app.whisper.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api.UserSession;
import app.family.model.FamilyListState;
import app.im.request.ConversePushRequest;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.MsgVisitor;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.dataoper.MessageCallback;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter of one private conversation opened in a live room's whisper panel: holds the
 * messages (newest first, for the reversed list), loads the stored ones page by page, sends and
 * resends through the letter presenter, shows the peer's letters that arrive while it is open, and
 * clears the conversation's unread count.
 */
public class WhisperChatPresenter implements ChatPresenter {
    public static final int PAGE_SIZE = 20;

    public ChatView view;
    public UserInfo targetUser;
    /** The peer's account, once loaded. */
    public AccountInfo targetAccount;
    public AccountInfo anchorInfo;
    public VideoDataInfo videoInfo;
    public FamilyListState conversation;
    public List<LetterChatInfo> messages = new ArrayList<>();
    public Map<String, UserInfo> userMap = new HashMap<>();
    public LetterChatPresenter sender = new LetterChatPresenter(null);

    public WhisperChatPresenter(ChatView view, UserInfo targetUser, AccountInfo anchorInfo, VideoDataInfo videoInfo) {
        this.view = view;
        this.targetUser = targetUser;
        this.anchorInfo = anchorInfo;
        this.videoInfo = videoInfo;
        userMap.put(targetUser.userId, targetUser);
        // My own letters show my face too: I am in the map as well, as in the letter chat.
        UserInfo me = UserInfo.fromAccountInfo(UserSession.AccountManagerHolder.getAccount());
        userMap.put(me.userId, me);
        sender.currentUser = targetUser;
        view.setPresenter(this);
        LetterChatHelper.getInstance().impl.addListener(receiver, false);
        NotiShowConfig.requestAccountInfo(targetUser.userId, "", new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                if (result == 1 && data instanceof AccountInfo) {
                    targetAccount = (AccountInfo) data;
                }
            }
        });
    }

    /** Shows each letter the peer sends me while the panel is open, at the bottom of the list. */
    public final MsgVisitor receiver = new MsgVisitor() {
        @Override
        public void onLetterMsg(final LetterMsg msg) {
            if (msg != null && TextUtils.equals(msg.senderId, targetUser.userId)
                    && TextUtils.equals(msg.receiverId, UserSession.AccountManagerHolder.getUid())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            messages.add(0, LetterChatPresenter.letterMsgToChatInfo(msg));
                            view.onDataRefreshedToTop();
                        }
                    }
                });
            }
        }

        @Override
        public void onGroupMsg(GroupMsg data) {
        }

        @Override
        public void onNotifyMsg(BaseNotificationMsgContent data) {
        }

        @Override
        public int getSysType(LetterSysMsgContent data) {
            return 2;
        }

        @Override
        public int getRewardType(SittingRewardMsgContent data) {
            return 2;
        }

        @Override
        public void onUserVisit(UserInfo data, ConversePushRequest request) {
        }
    };

    public List<LetterChatInfo> getMessages() {
        return messages;
    }

    /** Whether the signed-in user hosts the room this panel belongs to. */
    public boolean isSelfChat() {
        return anchorInfo != null && TextUtils.equals(anchorInfo.uid, UserSession.AccountManagerHolder.getUid());
    }

    /** Whether the peer is the signed-in user. */
    public boolean isOwnProfile() {
        return TextUtils.equals(targetUser.userId, UserSession.AccountManagerHolder.getUid());
    }

    /** A message to anyone else may carry a gift (and costs coins). */
    public boolean canSendGift() {
        return !isOwnProfile();
    }

    /** The user already sent the most messages a stranger may get before answering. */
    public boolean isFirstMsgRestricted() {
        return targetUser.sendStrangerOver20;
    }

    public void clearUnread() {
        LetterChatHelper.getInstance().impl.markRead(targetUser.userId);
    }

    /** Loads the next older page of stored messages behind the ones shown. */
    public void loadHistory() {
        LetterChatHelper.getInstance().impl.loadMessages(1, targetUser.userId, messages.size(), PAGE_SIZE, 0, new MessageCallback() {
            @Override
            public void onMessageRecord(int msgType, String convId, int opType, int count, MessageRecord record) {
                if (view == null) {
                    return;
                }
                if (record != null && record.msgList != null) {
                    if (record.userMap != null) {
                        userMap.putAll(record.userMap);
                    }
                    for (BaseMessage msg : record.msgList) {
                        if (msg != null) {
                            messages.add(toChatInfo(msg));
                        }
                    }
                }
                view.onDataRefreshed();
            }
        });
    }

    /** Shows the message at the bottom and sends it. */
    public void sendMessage(BaseMsg msg, boolean fastSend) {
        if (msg instanceof LetterMsg) {
            LetterChatInfo info = LetterChatPresenter.letterMsgToChatInfo((LetterMsg) msg);
            // One's own letter stands on one's own side (0), as the letter chat shows a sent one.
            info.positionType = 0;
            messages.add(0, info);
            view.onDataRefreshedToTop();
        }
        view.resetInput();
        sender.sendMsg(msg, fastSend);
    }

    /** Sends a failed message again to user. */
    public void resend(LetterChatInfo msg, UserInfo user) {
        sender.sendMsg(LetterChatPresenter.chatInfoToLetterMsg(msg, user), true);
    }

    /** The screen is gone: nothing is shown any more. */
    public void unregister() {
        LetterChatHelper.getInstance().impl.removeListener(receiver);
        sender.enabled = false;
        view = null;
    }

    /** A stored message as a row of the list. */
    public LetterChatInfo toChatInfo(BaseMessage msg) {
        LetterChatInfo info = new LetterChatInfo();
        String myUid = UserSession.AccountManagerHolder.getUid();
        // sendOrReceive 1: the message was sent by this user to the friend
        boolean sent = msg.sendOrReceive == 1;
        // Each stands on its side: one's own (0) or the peer's (1), as in the letter chat.
        info.positionType = sent ? 0 : 1;
        info.senderId = sent ? myUid : msg.friendId;
        info.receiverId = sent ? msg.friendId : myUid;
        info.groupId = msg.groupId;
        info.msgType = msg.type;
        info.content = msg.msgText;
        info.extra = msg.extra;
        info.extra1 = msg.extra1;
        info.localTime = msg.msgLocalTime;
        info.severTime = msg.msgOnlineTime;
        info.sendMsgStatus = msg.sendStatus;
        info.needDisplayTime = msg.needDisplayTime;
        info.version = msg.version;
        info.miniVersion = msg.miniVersion;
        return info;
    }
}
