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

/**
 * The do-nothing LetterCallback that LetterChatHelper starts with. Void methods ignore their
 * arguments and never invoke any MessageCallback or ResultCallback passed in, so callers waiting
 * on one get no answer.
 */
public class NoOpChatCallback implements LetterCallback {
    @Override
    public void setMessageCallback(MessageCallback callback) {
    }

    @Override
    public void onRequestDone(ConversePushRequest request, RequestResult response) {
    }

    @Override
    public void clear() {
    }

    @Override
    public int getPriority(String key) {
        // Every key gets priority 0.
        return 0;
    }

    @Override
    public void markRead(String key) {
    }

    @Override
    public void setListWithFlags(List<String> items, int type, boolean flag) {
    }

    @Override
    public void setListWithType(List<String> items, int type) {
    }

    @Override
    public void removeUser(UserInfo user) {
    }

    @Override
    public void removePureMsg(PureMsg msg) {
    }

    @Override
    public void updateGroupDetail(GroupDetailBo detail) {
    }

    @Override
    public boolean isEnabled(String key) {
        // Every key reads as disabled.
        return false;
    }

    @Override
    public void clearKey(@NonNull String key) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void refreshGroupDetail(GroupDetailBo detail) {
    }

    @Override
    public void onKeyChanged(String key) {
    }

    @Override
    public void removeKey(String key) {
    }

    @Override
    public void setEnabled(String key) {
    }

    @Override
    public void addListener(BaseMsgListener listener) {
    }

    @Override
    public int getStatus(String key) {
        // Every key reports status 0.
        return 0;
    }

    @Override
    public void onPureMsg(PureMsg msg) {
    }

    @Override
    public void onUserInfo(UserInfo info) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onLetterMsg(LetterMsg msg, int from) {
    }

    @Override
    public void onLetterMsgWithCallback(LetterMsg msg, MessageCallback callback) {
    }

    @Override
    public void setPendingCount(String key, int count) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setPresenterCallback(PresenterCallback callback) {
    }

    @Override
    public void updateChatEntry(ChatEntry entry) {
    }

    @Override
    public void updateChatEntry(ChatEntry entry, boolean flag) {
    }

    @Override
    public void setGroupDetail(GroupDetailBo detail) {
    }

    @Override
    public String getTextById(int id) {
        // Returns "" rather than null for any id.
        return "";
    }

    @Override
    public void dispatchSync(int ctype, String extra1, int groupId, int index, int highIndex, MessageCallback callback) {
    }

    @Override
    public void loadPendingCount(String key, int count, MessageCallback callback) {
    }

    @Override
    public void loadByKey(String key, MessageCallback callback) {
    }

    @Override
    public void requestByKey(String key, ResultCallback callback) {
    }

    @Override
    public void updateGroupMembers(int groupId, ArrayList<String> members, Integer memberCount) {
    }

    /**
     * Nothing is sent, and the callback is never told about success or failure.
     */
    @Override
    public void sendMessage(String targetId, BaseMsg msg, UserInfo user, ResultCallback callback, String flag) {
    }

    @Override
    public String formatTime(int ctype, int index, String extra1) {
        return "";
    }

    @Override
    public void putKeyValue(@NonNull String key, @NonNull String value) {
    }

    @Override
    public void updateKeyValue(String key, String value, int flag) {
    }

    /**
     * Both event methods drop their data entirely.
     */
    @Override
    public void recordEvent(String page, String eventType, int position, String extraId, int resId, String query, long duration) {
    }

    @Override
    public void recordDetailEvent(String page, String eventType, String eventId, int p, int q, int r, int s, int t, int u, int v) {
    }

    @Override
    public void recordStrings(String s1, String s2, String s3, String s4, String s5, int i1) {
    }

    @Override
    public void dispatchSyncFull(int ctype, String extra1, long groupId, long index, long nextIndex, String extra2, int highIndex, MessageCallback callback) {
    }

    @Override
    public void dispatchSyncInfo(int ctype, String extra1, String extra2, long groupId, String extra3, MessageCallback callback) {
    }

    @Override
    public void onParcelResult(Parcelable parcelable, int value) {
    }

    @Override
    public SpannableString buildSpannableText(BaseNotificationMsgContent content) {
        // Returns a new empty SpannableString on each call, never null.
        return new SpannableString("");
    }

    @Override
    public void setUserIds(ArrayList<String> ids) {
    }

    @Override
    public void updateUsers(ArrayList<UserInfo> users, boolean forceUpdate) {
    }

    @Override
    public String buildNotifyText(BaseNotificationMsgContent content) {
        // Returns an empty string for any content.
        return "";
    }

    @Override
    public void logError(Throwable error) {
    }

    @Override
    public void loadUsers(ArrayList<String> ids, MessageCallback callback) {
    }

    @Override
    public void onRongMessage(Message message) {
    }

    @Override
    public Integer getCountByKey(String key) {
        // Returns null, not 0. Unboxing the result into an int throws NullPointerException, so
        // check for null first.
        return null;
    }

    @Override
    public Integer getUnreadCount(String key) {
        // Also null, with the same unboxing rule as getCountByKey.
        return null;
    }

    @Override
    public void loadUsersWithFlag(ArrayList<String> ids, boolean forceUpdate, MessageCallback callback) {
    }
}
