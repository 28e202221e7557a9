/*
 * Declares the operations the chat layer needs from its message store and IM backend: loading and
 * marking conversations, unread counting, saving letters, users and group data, group membership,
 * notices and reporting, and registering message listeners. Asynchronous results come back through
 * MessageCallback or ResultCallback arguments, while the lookup methods near the end return values
 * directly.
 */
package app.letter.chat;

import android.os.Parcelable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;
import app.letter.dataoper.MessageCallback;
import app.group.request.PresenterCallback;
import app.im.request.ConversePushRequest;
import app.group.listener.BaseMsgListener;

import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public interface LetterCallback {
    /**
     * Results are delivered to messageCallback rather than returned.
     */
    void loadMessages(int type, String id, int offset, int count, int flag, MessageCallback messageCallback);

    void updateUnread(int type, String id, long startTime, long endTime, long lastId, String extra, int count, MessageCallback messageCallback);

    void updateUnreadByUser(int type, String id, String fromId, long time, String extra, MessageCallback messageCallback);

    /**
     * Takes a list of ids with a single Integer, so one value is given for the whole batch.
     */
    void updateConversations(int type, ArrayList<String> ids, Integer value);

    void updateLetterMsg(Parcelable parcelable, int type);

    void setPresenterCallback(PresenterCallback presenterCallback);

    void loadUserList(MessageCallback messageCallback);

    /**
     * The reply goes to chatMsgHandler, whose onResult turns the result type and request into a
     * UserInfo.
     */
    void sendMsgRequest(ConversePushRequest conversePushRequest, ChatMsgHandler chatMsgHandler);

    /**
     * Listeners come in two kinds: BaseMsgListener here, and MsgVisitor below, which alone has a
     * removeListener counterpart and an addToFirst flag.
     */
    void addListener(BaseMsgListener baseMsgListener);

    void removeListener(MsgVisitor msgVisitor);

    void addListener(MsgVisitor msgVisitor, boolean addToFirst);

    void saveMsg(PureMsg pureMsg);

    void saveUserInfo(UserInfo userInfo);

    void saveGroupMsg(GroupMsg groupMsg);

    void notifyMsg(LetterMsg letterMsg, int state);

    void handleLetter(LetterMsg letterMsg, MessageCallback messageCallback);

    void saveGroupDetail(GroupDetailBo groupDetailBo);

    void handle(Message message);

    void setGroupFlag(String id, int state);

    void notifyAtMe(String id, int count, MessageCallback messageCallback);

    void loadGroupUsers(String id, MessageCallback messageCallback);

    void fetchGroupDetail(String id, ResultCallback resultCallback);

    /**
     * Takes a ResultCallback, the interface that MsgResultCallback and MsgSendCallback implement
     * around a BaseMsg.
     */
    void sendToRoom(String id, BaseMsg baseMsg, UserInfo userInfo, ResultCallback resultCallback, String extra);

    void removeGroupMember(@NonNull String id, @NonNull String memberId);

    void deleteNotice(String id, String msgId, int type);

    void saveNotice(String id, String title, int type, String content, int flag, String extra, long time);

    void sendReportInfo(String id, String name, String value, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7);

    void updateGroupConversation(String id, String title, String content, String icon, String url, int type);

    void logThrowable(Throwable throwable);

    void markFrozen(ArrayList<String> ids);

    void queryUserInfos(ArrayList<String> ids, MessageCallback messageCallback);

    void saveMembers(ArrayList<UserInfo> userInfos, boolean notify);

    void removeConversations(ArrayList<String> ids, boolean force, MessageCallback messageCallback);

    void markConversations(List<String> ids, int state);

    void markConversationsWithSync(List<String> ids, int state, boolean sync);

    /**
     * A notification can be rendered two ways: buildSpannableText returns styled text,
     * buildNotifyText a plain String.
     */
    SpannableString buildSpannableText(BaseNotificationMsgContent baseNotificationMsgContent);

    void removePureMsg(PureMsg pureMsg);

    void updateUserInfo(UserInfo userInfo);

    void updateGroupDetail(GroupDetailBo groupDetailBo);

    void deleteGroupData(@NonNull String id);

    void removeGroupDetail(GroupDetailBo groupDetailBo);

    void refreshGroup(String id);

    void clearGroupMessages(String id);

    void clear();

    void reset();

    /**
     * getGroupFlag and getUnreadCount return a boxed Integer and so may return null, unlike the
     * int-returning getPriority and getStatus.
     */
    public Integer getGroupFlag(String k);


    public int getPriority(String k);
    public void markRead(String k);
    public void markGroupDirty(String k);
    public void removeKey(String k);
    public void clearGroupCache(String k);
    public boolean isGroupMember(String k);
    
    public String formatTime(int h, int m, String tz);
    public Integer getUnreadCount(String k);

    /** Unread letters from one partner; 0 for an empty uid. */
    int getUnreadFrom(String uid);

    /** Unread letters from everyone but one partner; all of them for an empty uid. */
    int getUnreadExcluding(String uid);
    public int getStatus(String k);
    public String getMsgText(int id);
    public String buildNotifyText(BaseNotificationMsgContent data);
    public void refresh();
}
