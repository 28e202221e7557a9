package app.core;

import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.account.data.ConversationManager;
import app.context.AppState;
import app.family.model.Conversation2;
import app.family.model.ConversationList;
import app.group.listener.BaseMsgListener;
import app.group.request.GroupRequests;
import app.group.request.PresenterCallback;
import app.im.request.ConversePushRequest;
import app.letter.chat.ChatMsgHandler;
import app.letter.chat.LetterCallback;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgVisitor;
import app.letter.dataoper.MessageCallback;
import app.net.callback.ResultCallback;

import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.joyinme.cheezlive.R;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The letter chat store the Application installs into LetterChatHelper: stored messages,
 * conversations, users and group data go to DataController (which posts them to the
 * DataOperService DAOs); sending, listeners, group flags and notifications go to LetterDispatcher.
 */
public class LetterServiceImpl implements LetterCallback {
    public PresenterCallback presenterCallback;

    private DataController store() {
        return DataController.getInstance();
    }

    private LetterDispatcher dispatcher() {
        return LetterDispatcher.getInstance();
    }

    @Override
    public void loadMessages(int type, String id, int offset, int count, int flag, MessageCallback messageCallback) {
        // DataController takes the page size before the offset.
        store().requestMessageRecord(type, id, count, offset, flag, messageCallback);
    }

    @Override
    public void updateUnread(int type, String id, long startTime, long endTime, long lastId, String extra, int count, MessageCallback messageCallback) {
        store().requestMessageTimeCheck(type, id, startTime, endTime, lastId, extra, count, messageCallback);
    }

    @Override
    public void updateUnreadByUser(int type, String id, String fromId, long time, String extra, MessageCallback messageCallback) {
        store().sendMessageRecord(type, id, fromId, time, extra, messageCallback);
    }

    @Override
    public void updateConversations(int type, ArrayList<String> ids, Integer value) {
        store().requestConversationUsers(type, ids, value);
    }

    @Override
    public void updateLetterMsg(Parcelable parcelable, int type) {
        store().sendParcelable(parcelable, type);
    }

    @Override
    public void setPresenterCallback(PresenterCallback presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @Override
    public void loadUserList(MessageCallback messageCallback) {
        store().requestMessageList(messageCallback);
    }

    @Override
    public void sendMsgRequest(ConversePushRequest conversePushRequest, ChatMsgHandler chatMsgHandler) {
        dispatcher().sendRequest(conversePushRequest, chatMsgHandler);
    }

    /**
     * Every message shares the dispatcher's visitor and listener lists.
     */
    @Override
    public void addListener(BaseMsgListener baseMsgListener) {
        baseMsgListener.setListeners(dispatcher().sysListeners);
        baseMsgListener.setDetailListeners(dispatcher().msgListeners);
    }

    @Override
    public void removeListener(MsgVisitor msgVisitor) {
        dispatcher().removeSysListener(msgVisitor);
    }

    @Override
    public void addListener(MsgVisitor msgVisitor, boolean addToFirst) {
        dispatcher().addSysListener(msgVisitor, addToFirst);
    }

    @Override
    public void saveMsg(PureMsg pureMsg) {
        store().handleReceivedMessage(pureMsg);
        refresh();
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        store().sendUserInfoRequest(userInfo);
    }

    @Override
    public void saveGroupMsg(GroupMsg groupMsg) {
        dispatcher().notifyGroupMsg(groupMsg);
    }

    @Override
    public void notifyMsg(LetterMsg letterMsg, int state) {
        dispatcher().pushNotify(letterMsg, state);
    }

    @Override
    public void handleLetter(LetterMsg letterMsg, MessageCallback messageCallback) {
        store().requestMsgTypeCheck(letterMsg, messageCallback);
    }

    @Override
    public void saveGroupDetail(GroupDetailBo groupDetailBo) {
        store().sendGroupDetail(groupDetailBo);
    }

    @Override
    public void handle(Message message) {
        dispatcher().dispatch(message);
    }

    @Override
    public void setGroupFlag(String id, int state) {
        dispatcher().setGroupStatus(id, state);
    }

    @Override
    public void notifyAtMe(String id, int count, MessageCallback messageCallback) {
        store().requestUserInfo(id, count, messageCallback);
    }

    @Override
    public void loadGroupUsers(String id, MessageCallback messageCallback) {
        store().requestGroupInfo(id, messageCallback);
    }

    @Override
    public void fetchGroupDetail(String id, ResultCallback resultCallback) {
        GroupRequests.Holder.INSTANCE.loadGroupDetail(id, resultCallback);
    }

    /**
     * A room letter goes out as a room message of the room's chat.
     */
    @Override
    public void sendToRoom(String id, BaseMsg baseMsg, UserInfo userInfo, ResultCallback resultCallback, String extra) {
        dispatcher().sendBaseMsg(baseMsg, userInfo, null);
        if (resultCallback != null) {
            resultCallback.onResult(1, extra);
        }
    }

    @Override
    public void removeGroupMember(@NonNull String id, @NonNull String memberId) {
        store().sendGroupParam(id, memberId);
    }

    @Override
    public void deleteNotice(String id, String msgId, int type) {
        store().sendGroupUserParam(id, msgId, type);
    }

    @Override
    public void saveNotice(String id, String title, int type, String content, int flag, String extra, long time) {
        store().sendGroupMessage(id, title, type, content, flag, extra, time);
    }

    @Override
    public void sendReportInfo(String id, String name, String value, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        Log.d("LetterServiceImpl", "report " + id + " " + name + " " + value + " " + arg5 + " " + arg7);
    }

    /**
     * Updates the last message shown on the group's conversation.
     */
    @Override
    public void updateGroupConversation(String id, String title, String content, String icon, String url, int type) {
        ConversationManager.getInstance().updateLastMessage(id, content, System.currentTimeMillis(), type);
    }

    @Override
    public void logThrowable(Throwable throwable) {
        Log.w("LetterServiceImpl", throwable);
    }

    @Override
    public void markFrozen(ArrayList<String> ids) {
        store().sendStringListRequest(ids);
    }

    @Override
    public void queryUserInfos(ArrayList<String> ids, MessageCallback messageCallback) {
        store().requestListCallback(ids, messageCallback);
    }

    @Override
    public void saveMembers(ArrayList<UserInfo> userInfos, boolean notify) {
        store().sendUserInfoList(userInfos, notify);
    }

    @Override
    public void removeConversations(ArrayList<String> ids, boolean force, MessageCallback messageCallback) {
        store().requestBooleanListCheck(ids, force, messageCallback);
    }

    @Override
    public void markConversations(List<String> ids, int state) {
        store().updateFollowStatus(ids, state);
    }

    @Override
    public void markConversationsWithSync(List<String> ids, int state, boolean sync) {
        store().updateMsgStatus(ids, state, sync);
    }

    @Override
    public SpannableString buildSpannableText(BaseNotificationMsgContent baseNotificationMsgContent) {
        return new SpannableString(buildNotifyText(baseNotificationMsgContent));
    }

    @Override
    public void removePureMsg(PureMsg pureMsg) {
        store().handleSentMessage(pureMsg);
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        store().sendUserRelationUpdate(userInfo);
    }

    @Override
    public void updateGroupDetail(GroupDetailBo groupDetailBo) {
        dispatcher().setCurrentGroup(groupDetailBo);
    }

    @Override
    public void deleteGroupData(@NonNull String id) {
        store().requestGroupDetail(id);
    }

    @Override
    public void removeGroupDetail(GroupDetailBo groupDetailBo) {
        if (dispatcher().isCurrentGroup(groupDetailBo.getUserInfo().userId)) {
            dispatcher().setCurrentGroup(new GroupDetailBo());
        }
    }

    /**
     * Fetches the group's detail again and stores it.
     */
    @Override
    public void refreshGroup(String id) {
        fetchGroupDetail(id, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1 && result instanceof GroupDetailBo) {
                    saveGroupDetail((GroupDetailBo) result);
                }
            }
        });
    }

    @Override
    public void clearGroupMessages(String id) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        store().requestMsgToggle(ids, true, null);
    }

    @Override
    public void clear() {
        dispatcher().clearGroupStatus();
    }

    @Override
    public void reset() {
        dispatcher().clearFamilyUpgrade();
    }

    @Override
    public Integer getGroupFlag(String k) {
        return dispatcher().getGroupStatus(k);
    }

    @Override
    public int getPriority(String k) {
        Integer disturb = dispatcher().getGroupDisturb(k);
        return disturb == null ? 0 : disturb;
    }

    /**
     * Sets the conversation with k read and tells the screen that shows the unread marks. The imported
     * ConversationManager (app.account.data) is the letters' stored table; app.group.request.ConversationManager
     * saves the stored row read and holds the rows the screens list in memory (mainList: the Messages tab;
     * privateList and topList: the whisper panel), which are set read too.
     */
    @Override
    public void markRead(String k) {
        app.group.request.ConversationManager lists = app.group.request.ConversationManager.getInstance();
        lists.requestUserInfo(1, new ArrayList<>(Collections.singletonList(k)));
        for (ConversationList list : new ConversationList[]{lists.mainList, lists.privateList, lists.topList}) {
            Conversation2 row = list.getByKey(1, k);
            if (row != null) {
                row.convInfo.unReadNum = 0;
            }
        }
        lists.notifyConversationsChanged();
        refresh();
    }

    @Override
    public void markGroupDirty(String k) {
        dispatcher().saveFamilyUpgrade(k);
    }

    @Override
    public void removeKey(String k) {
        store().sendRequestWithParam(k);
    }

    @Override
    public void clearGroupCache(String k) {
        dispatcher().removeGroupStatus(k);
    }

    @Override
    public boolean isGroupMember(String k) {
        Integer status = dispatcher().getGroupStatus(k);
        return status != null && status == 1;
    }

    /**
     * The text a received letter of type 2 or 3 shows (LetterMsg sets it as the content): a greeting (type 2)
     * reads as the code's greeting words with the sender's name ("<name> says hi"), another the name alone.
     */
    @Override
    public String formatTime(int msgType, int relation, String name) {
        return name == null ? "" : msgType == 2 ? AppState.application.getString(R.string.chat_greet, name) : name;
    }

    @Override
    public Integer getUnreadCount(String k) {
        return dispatcher().getGroupDisturb(k);
    }

    /** The partner's conversation's unread count, as the whisper panel and the Messages list count it. */
    @Override
    public int getUnreadFrom(String uid) {
        UserInfo conversation = TextUtils.isEmpty(uid) ? null : ConversationManager.getInstance().getConversation(uid);
        return conversation == null ? 0 : conversation.unReadNum;
    }

    @Override
    public int getUnreadExcluding(String uid) {
        int count = 0;
        for (UserInfo conversation : ConversationManager.getInstance().getConversationList(null, 3, false, 0, 0)) {
            count += conversation.unReadNum;
        }
        return count - getUnreadFrom(uid);
    }

    @Override
    public int getStatus(String k) {
        Integer status = dispatcher().getGroupStatus(k);
        return status == null ? 0 : status;
    }

    @Override
    public String getMsgText(int id) {
        return "";
    }

    /**
     * The notification's text as the group's chat shows it.
     */
    @Override
    public String buildNotifyText(BaseNotificationMsgContent data) {
        return data.getType() + "";
    }

    /**
     * Tells the screen that shows the unread marks.
     */
    @Override
    public void refresh() {
        if (presenterCallback != null) {
            presenterCallback.onUnreadChanged();
        }
    }
}
