/*
 * Listener base for message data events in which every hook has an empty body, so a subclass
 * overrides only the events it needs and the rest are ignored. The class is abstract even though
 * none of its methods are, so it is used only through subclasses.
 */
package app.letter.dataoper;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageCallback {
    /**
     * Because every hook is a no-op, callers can invoke any of them on any subclass without
     * checking whether it is overridden.
     */
    public void onReset() {

    }

    public void onSyncStart() {
    }

    public void onSyncProgress(int loaded, int total, int pending) {
    }

    public void onFinish() {
    }

    public void onUserListLoaded(int conversationType, List<UserInfo> users) {
    }

    public void onMessagesLoaded(List<BaseMessage> messages) {
    }

    public void onUsersLoaded(ArrayList<UserInfo> users) {
    }

    public void onGroupUsers(String groupName, ArrayList<UserInfo> users) {
    }

    public void onUserInfoChanged(int type, UserInfo user, String groupName) {
    }

    public void onMessageSent(String userId, long commandId, String messageText) {
    }


    public void onConnectionChanged(boolean connected) {
    }

    public void onEnabledChanged(boolean enabled) {

    }

    public void onStateChanged(boolean syncing) {

    }

    public void onFlagUpdated(boolean updated) {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onMessageRecord(int msgType, String convId, int opType, int count, MessageRecord extra) {
    }

    public void onRefresh() {
    }

    public void onUnreadLoaded(int msgType, List<UnReadMsgInfo> unreads) {
    }

    public void onUnreadSummary(List<UnReadMsgInfo> unreads) {
    }

    public void onBlockedUsersLoaded(ArrayList<UserInfo> results) {
    }

    public void onClear() {
    }


}
