/*
 * Implements LetterCallback with bodies that do no storage, network or listener work. Every void
 * method ignores its arguments. None of them calls back into any MessageCallback, ResultCallback
 * or handler it receives, so a caller waiting on one never hears back. Value-returning methods
 * give fixed neutral results: 0 for int counts and states, false for membership, empty strings and
 * an empty SpannableString for text, and null for the two Integer lookups.
 */
package app.letter.chat;

import android.os.Parcelable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;
import app.letter.dataoper.MessageCallback;
import app.group.listener.BaseMsgListener;
import app.im.request.ConversePushRequest;
import app.group.request.PresenterCallback;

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

public class NoOpChatCallback implements LetterCallback {
    /**
     * The callback is never invoked, so no user list is ever delivered.
     */
    @Override
    public void loadUserList(MessageCallback callback) {
    }

    /**
     * The request is neither sent nor passed to handler.
     */
    @Override
    public void sendMsgRequest(ConversePushRequest request, ChatMsgHandler handler) {
    }

    @Override
    public void clear() {
    }

    /**
     * Every key reports priority 0.
     */
    @Override
    public int getPriority(String key) {
        return 0;
    }

    @Override
    public void markRead(String key) {
    }

    @Override
    public void markConversationsWithSync(List<String> items, int type, boolean flag) {
    }

    @Override
    public void markConversations(List<String> items, int type) {
    }

    @Override
    public void updateUserInfo(UserInfo user) {
    }

    @Override
    public void removePureMsg(PureMsg msg) {
    }

    @Override
    public void updateGroupDetail(GroupDetailBo detail) {
    }

    /**
     * No key counts as a group member.
     */
    @Override
    public boolean isGroupMember(String key) {
        return false;
    }

    @Override
    public void deleteGroupData(@NonNull String key) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void removeGroupDetail(GroupDetailBo detail) {
    }

    @Override
    public void clearGroupMessages(String key) {
    }

    @Override
    public void removeKey(String key) {
    }

    @Override
    public void clearGroupCache(String key) {
    }

    /**
     * Listeners are not stored, so they never receive messages and removeListener has nothing to
     * remove.
     */
    @Override
    public void addListener(BaseMsgListener listener) {
    }

    @Override
    public int getStatus(String key) {
        return 0;
    }

    @Override
    public void saveMsg(PureMsg msg) {
    }

    @Override
    public void saveUserInfo(UserInfo info) {
    }

    @Override
    public void saveGroupMsg(GroupMsg msg) {
    }

    @Override
    public void notifyMsg(LetterMsg msg, int from) {
    }

    @Override
    public void handleLetter(LetterMsg msg, MessageCallback callback) {
    }

    @Override
    public void setGroupFlag(String key, int count) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void markGroupDirty(String key) {
    }

    @Override
    public void refreshGroup(String id) {
    }

    @Override
    public void setPresenterCallback(PresenterCallback callback) {
    }

    @Override
    public void removeListener(MsgVisitor visitor) {
    }

    @Override
    public void addListener(MsgVisitor visitor, boolean addToFirst) {
    }

    @Override
    public void saveGroupDetail(GroupDetailBo detail) {
    }

    /**
     * Every id maps to an empty string rather than null.
     */
    @Override
    public String getMsgText(int id) {
        return "";
    }

    /**
     * No messages are loaded, and callback is never called for any index range.
     */
    @Override
    public void loadMessages(int ctype, String extra1, int groupId, int index, int highIndex, MessageCallback callback) {
    }

    @Override
    public void notifyAtMe(String key, int count, MessageCallback callback) {
    }

    @Override
    public void loadGroupUsers(String key, MessageCallback callback) {
    }

    /**
     * Group details are not fetched, and callback receives no result.
     */
    @Override
    public void fetchGroupDetail(String key, ResultCallback callback) {
    }

    @Override
    public void updateConversations(int groupId, ArrayList<String> members, Integer memberCount) {
    }

    /**
     * Nothing is sent to the room, and callback is not called, not even with a failure.
     */
    @Override
    public void sendToRoom(String targetId, BaseMsg msg, UserInfo user, ResultCallback callback, String flag) {
    }

    /**
     * Returns an empty string for any input.
     */
    @Override
    public String formatTime(int ctype, int index, String extra1) {
        return "";
    }

    @Override
    public void removeGroupMember(@NonNull String key, @NonNull String value) {
    }

    @Override
    public void deleteNotice(String key, String value, int flag) {
    }

    @Override
    public void saveNotice(String page, String eventType, int position, String extraId, int resId, String query, long duration) {
    }

    @Override
    public void sendReportInfo(String page, String eventType, String eventId, int p, int q, int r, int s, int t, int u, int v) {
    }

    @Override
    public void updateGroupConversation(String s1, String s2, String s3, String s4, String s5, int i1) {
    }

    @Override
    public void updateUnread(int ctype, String extra1, long groupId, long index, long nextIndex, String extra2, int highIndex, MessageCallback callback) {
    }

    @Override
    public void updateUnreadByUser(int ctype, String extra1, String extra2, long groupId, String extra3, MessageCallback callback) {
    }

    @Override
    public void updateLetterMsg(Parcelable parcelable, int value) {
    }

    /**
     * Each call returns a new empty SpannableString, never null.
     */
    @Override
    public SpannableString buildSpannableText(BaseNotificationMsgContent content) {
        return new SpannableString("");
    }

    @Override
    public void markFrozen(ArrayList<String> ids) {
    }

    @Override
    public void saveMembers(ArrayList<UserInfo> users, boolean forceUpdate) {
    }

    @Override
    public String buildNotifyText(BaseNotificationMsgContent content) {
        return "";
    }

    @Override
    public void logThrowable(Throwable error) {
    }

    @Override
    public void queryUserInfos(ArrayList<String> ids, MessageCallback callback) {
    }

    @Override
    public void handle(Message message) {
    }

    /**
     * Returns null, so a caller that unboxes the result into an int throws NullPointerException.
     */
    @Override
    public Integer getGroupFlag(String key) {
        return null;
    }

    /**
     * Gives the same null result as getGroupFlag, so callers must check for null before unboxing.
     */
    @Override
    public Integer getUnreadCount(String key) {
        return null;
    }

    /**
     * Both unread queries report zero for any uid.
     */
    @Override
    public int getUnreadFrom(String uid) {
        return 0;
    }

    @Override
    public int getUnreadExcluding(String uid) {
        return 0;
    }

    /**
     * No conversation is removed, and callback is not called.
     */
    @Override
    public void removeConversations(ArrayList<String> ids, boolean forceUpdate, MessageCallback callback) {
    }
}
