package app.group.request;

import app.family.model.Conversation2;
import app.family.model.ConversationList;
import app.letter.dataoper.MessageCallback;
import app.task.BackgroundExecutor;

import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * In-memory conversation lists behind the letter screens and the whisper pages: the main list, the
 * whisper (private) and greet (top) lists, the unfollowed lists split by
 * {@link app.family.model.ConversationManager}, and the group notices. Rows are read from and
 * saved to the conversation table through {@link app.account.data.ConversationManager}; the screens
 * register themselves as views and are told when the lists change. Letters stored by the data
 * controller (received or sent) reload the main list, and the whisper panel's followed rows, once the
 * Messages list or the whisper panel has been set.
 */
public class ConversationManager extends MessageCallback implements DataController.DataListener {

    /** Rows read per page by the request*List methods. */
    public static final int PAGE_SIZE = 20;

    public static class Holder {
        public static final ConversationManager INSTANCE = new ConversationManager();
    }

    /** Callbacks of the unfollowed-messages screen. */
    public interface ListViewCallback {
        void onUpdate();

        void onReset();

        /** Applies a pending scroll reset of the list and refreshes its visibility. */
        void onStart2();
    }

    /** Callbacks of the family notice screen. */
    public interface MainViewListener {
        void onNotificationChanged();

        void onMessageUpdated();
    }

    /** Callback of the system-message screen. */
    public interface RecentListCallback {
        void onRecentChanged();
    }

    /** Callbacks of the main conversation list. */
    public interface ConversationView {
        void onConversationAdded(Conversation2 conv);

        void onDataChanged();

        void onListChanged();

        void onListRefreshed();

        void onConversationsChanged();

        void onItemRemoved(int position);
    }

    /** Told when the unread tip of the main list may have changed. */
    public interface ChatTipListener {
        void onTypeChanged();
    }

    /** Told when the whisper lists got a new page. */
    public interface WhisperCallback {
        void onCallback();
    }

    public ConversationList mainList = new ConversationList();
    /** Followed conversations shown on the whisper page. */
    public ConversationList privateList = new ConversationList();
    /** Unfollowed conversations shown on the greet page. */
    public ConversationList topList = new ConversationList();
    /** Unfollowed conversations, list 1 and list 2 by their last message type. */
    public final app.family.model.ConversationManager secondaryLists = new app.family.model.ConversationManager();
    public ArrayList<BaseNotificationMsgContent> notificationList = new ArrayList<>();
    public HashMap<String, BaseNotificationMsgContent> notificationMap = new HashMap<>();
    public HashMap<String, UserInfo> userInfoCache = new HashMap<>();

    public ListViewCallback listView;
    public ConversationView chatView;
    public MainViewListener mainView;
    public ChatTipListener tipListener;
    public RecentListCallback recentCallback;
    public WhisperCallback whisperCallback;

    /** True once the last page of the followed list has been read. */
    public boolean userListEmpty;
    /** True once the last page of the unfollowed lists has been read. */
    public boolean familyListEmpty;
    public boolean pending;

    /** Offsets of the next page: followed, unfollowed (list 1 and greet), unfollowed (list 2). */
    public int recentAddCount;
    public int primeAddCount;
    public int otherAddCount;

    public static ConversationManager getInstance() {
        return Holder.INSTANCE;
    }

    public static String buildNotificationKey(String gid, String uid, int type) {
        return gid + "_" + uid + "_" + type;
    }

    public static app.account.data.ConversationManager store() {
        return app.account.data.ConversationManager.getInstance();
    }

    public void setChatView(ConversationView view) {
        chatView = view;
        DataController.getInstance().registerListener(this, null);
    }

    /** A stored letter changed a conversation: the main list is read again on the main thread. */
    @Override
    public void onUserInfoEvent(int eventCode, UserInfo userInfo) {
        onUserAdded(userInfo);
    }

    @Override
    public void onUserAdded(UserInfo userInfo) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                queryRecentUsers(0);
            }
        });
    }

    @Override
    public void onListEvent(int eventCode, ArrayList<String> data) {
    }

    @Override
    public void onUserRemoved(UserInfo userInfo) {
    }

    @Override
    public void onFollowChanged(String userId, int status) {
    }

    public void setChatTipListener(ChatTipListener listener) {
        tipListener = listener;
    }

    public void setRecentCallback(RecentListCallback callback) {
        recentCallback = callback;
    }

    /** The whisper panel registers here; letters stored from then on reach its list (onUserListLoaded). */
    public void setWhisperCallback(WhisperCallback callback) {
        whisperCallback = callback;
        DataController.getInstance().registerListener(this, null);
    }

    public ConversationList getTopList() {
        return topList;
    }

    public int getListSize() {
        return mainList.size();
    }

    public int getSecondaryCount(int type) {
        return secondaryLists.sizeOf(type);
    }

    public Conversation2 getSecondaryConversation(int type, int position) {
        return secondaryLists.getAt(type, position);
    }

    public ConversationList getListByType(int type) {
        return type == 1 ? secondaryLists.primaryList : secondaryLists.secondaryList;
    }

    /** Drops everything held in memory, e.g. on logout. */
    public void clearData() {
        mainList.clear();
        privateList.clear();
        topList.clear();
        secondaryLists.primaryList.clear();
        secondaryLists.secondaryList.clear();
        notificationList.clear();
        notificationMap.clear();
        userInfoCache.clear();
        userListEmpty = false;
        familyListEmpty = false;
        pending = false;
        recentAddCount = 0;
        primeAddCount = 0;
        otherAddCount = 0;
    }

    public void notifyListChanged() {
        if (chatView != null) {
            chatView.onListChanged();
        }
    }

    public void notifyConversationsChanged() {
        if (chatView != null) {
            chatView.onConversationsChanged();
        }
        if (tipListener != null) {
            tipListener.onTypeChanged();
        }
    }

    public void refreshUnreadFlag() {
        if (tipListener != null) {
            tipListener.onTypeChanged();
        }
    }

    public void refreshListView() {
        if (listView != null) {
            listView.onUpdate();
        }
        notifyConversationsChanged();
    }

    /** Puts a row into the list, replacing the held row of the same user. */
    public static void putSorted(ConversationList list, UserInfo user) {
        Conversation2 held = list.getByKey(user.userType, user.userId);
        if (held != null) {
            held.convInfo = user;
            list.reposition(list.indexOfItem(held));
        } else {
            list.addSorted(new Conversation2(user));
        }
    }

    public void addConversation(Conversation2 conversation) {
        mainList.addSorted(conversation);
        if (chatView != null) {
            chatView.onConversationAdded(conversation);
        }
        notifyConversationsChanged();
    }

    /** Saves the row and moves it to where it now sorts in the lists that hold it. */
    public void updateConversation(Conversation2 conversation) {
        if (conversation != null) {
            store().updateConversation(conversation.convInfo);
            if (secondaryLists.containsKey(conversation.convInfo.userId)) {
                secondaryLists.updateConversation(conversation);
            }
            int index = mainList.indexOfItem(conversation);
            if (index >= 0) {
                mainList.reposition(index);
            }
        }
        refreshListView();
    }

    /** Removes the given row from the main list (none when null) and refreshes the views. */
    public void removeConversation(Conversation2 conversation) {
        if (conversation != null) {
            mainList.removeConversation(conversation);
        }
        notifyConversationsChanged();
    }

    public void removeConversationById(String userId) {
        for (int i = mainList.size() - 1; i >= 0; i--) {
            Conversation2 item = mainList.get(i);
            if (item != null && item.convInfo != null && userId != null && userId.equals(item.convInfo.userId)) {
                mainList.removeConversation(item);
            }
        }
        notifyConversationsChanged();
    }

    /** Deletes the conversation at position from the list and from the table. */
    public void removeItemAt(int position) {
        if (position < 0 || position >= mainList.size()) {
            return;
        }
        Conversation2 item = mainList.removeAt(position);
        if (item != null) {
            store().deleteConversations(Collections.singletonList(item.convInfo.userId));
        }
        if (chatView != null) {
            chatView.onItemRemoved(position);
        }
        refreshUnreadFlag();
    }

    /** Moves the row of uid to where it sorts now, e.g. after it was pinned. */
    public void update(String uid) {
        for (int i = 0; i < mainList.size(); i++) {
            Conversation2 item = mainList.get(i);
            if (item != null && item.convInfo != null && uid != null && uid.equals(item.convInfo.userId)) {
                mainList.reposition(i);
                break;
            }
        }
        notifyConversationsChanged();
    }

    /**
     * Type 0 reloads the main list: the page of follow 10 (all but the unfollowed greetings, with the
     * unfollowed folder's row, which that page builds), answered in onUserListLoaded; types 1 and 2
     * read the unfollowed lists.
     */
    public void queryRecentUsers(int type) {
        if (type == 0) {
            DataController.getInstance().requestPagedFollowList(10, 0, 0, 1, this);
        } else {
            loadUnfollowed(0, PAGE_SIZE);
            if (listView != null) {
                listView.onUpdate();
            }
        }
    }

    /** Puts an unfollowed row into list 1 or 2, replacing the held row of the same user. */
    public void putUnfollowed(UserInfo user) {
        userInfoCache.put(user.userId, user);
        Conversation2 held = secondaryLists.findByKey(user.userId);
        if (held != null) {
            held.convInfo = user;
            secondaryLists.moveBetweenLists(held);
        } else {
            secondaryLists.updateConversation(new Conversation2(user));
        }
    }

    /** Reads a page of unfollowed rows into the split lists and the greet list; returns its size. */
    public int loadUnfollowed(int offset, int limit) {
        ArrayList<UserInfo> users = store().getConversationList(null, 0, true, limit, offset);
        for (UserInfo user : users) {
            putUnfollowed(user);
            putSorted(topList, user);
        }
        familyListEmpty = users.size() < limit;
        return users.size();
    }

    /**
     * A page asked for through DataController (the main list, follow 10, is put in on the main
     * thread; the unfollowed list-2 load-more passes this manager as its callback); a null list
     * means the request failed.
     */
    @Override
    public void onUserListLoaded(int follow, final List<UserInfo> users) {
        if (users == null) {
            return;
        }
        if (follow == 10) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserInfo user : users) {
                        putSorted(mainList, user);
                        // A followed partner's row on this page (its follow read back without the sent-letter bit,
                        // which requestSpecialList's query does not match) goes on the whisper panel's list too.
                        if (AccountInfo.isBannedCodeA(user.followStatus)) {
                            putSorted(privateList, user);
                        }
                    }
                    if (chatView != null) {
                        chatView.onListRefreshed();
                    }
                    notifyConversationsChanged();
                    // So do the rows of the panel's own query (its first page; a followed partner whose last letter
                    // is a greeting is not on this page), with their last words and unread counts; the panel is told.
                    requestSpecialList(0, 1);
                }
            });
            return;
        }
        for (UserInfo user : users) {
            putUnfollowed(user);
        }
        otherAddCount += users.size();
        familyListEmpty = users.isEmpty();
        notifyUnfollowedLoaded();
    }

    /** Next page of followed conversations for the whisper page. */
    public void requestSpecialList(int offset, int flag) {
        ArrayList<UserInfo> users = store().getConversationList(null, 1, true, PAGE_SIZE, offset);
        for (UserInfo user : users) {
            userInfoCache.put(user.userId, user);
            putSorted(privateList, user);
        }
        recentAddCount = offset + users.size();
        userListEmpty = users.size() < PAGE_SIZE;
        notifyListChanged();
        if (whisperCallback != null) {
            whisperCallback.onCallback();
        }
    }

    /** Next page of unfollowed conversations (list 1 and the greet page). */
    public void requestMessageList(int offset, int flag) {
        primeAddCount = offset + loadUnfollowed(offset, PAGE_SIZE);
        notifyUnfollowedLoaded();
    }

    /** Next page of unfollowed conversations for list 2. */
    public void requestOtherList(int offset, int flag) {
        otherAddCount = offset + loadUnfollowed(offset, PAGE_SIZE);
        notifyUnfollowedLoaded();
    }

    public void notifyUnfollowedLoaded() {
        if (listView != null) {
            listView.onUpdate();
        }
        if (recentCallback != null) {
            recentCallback.onRecentChanged();
        }
        if (whisperCallback != null) {
            whisperCallback.onCallback();
        }
    }

    /** The notices are held in notificationList; this tells the notice screen to show them. */
    public void requestPageOfMessages(int offset, int flag) {
        sortNotifications();
        if (mainView != null) {
            mainView.onNotificationChanged();
        }
    }

    /** Newest notice first. */
    public void sortNotifications() {
        Collections.sort(notificationList, new Comparator<BaseNotificationMsgContent>() {
            @Override
            public int compare(BaseNotificationMsgContent a, BaseNotificationMsgContent b) {
                return Long.compare(b.time, a.time);
            }
        });
    }

    /** Clears the history of the given conversations, then reports success to callback. */
    public void requestConversations(int userRelation, List<String> userIds, boolean deleteRows, MessageCallback callback) {
        if (deleteRows) {
            store().deleteConversations(userIds);
        } else {
            store().resetConversations(userIds);
        }
        if (callback != null) {
            callback.onConnectionChanged(true);
        }
        queryRecentUsers(0);
    }

    /** Saves the given users as read. */
    public void requestUserInfo(int type, ArrayList<String> userIds) {
        if (userIds == null) {
            return;
        }
        for (String uid : userIds) {
            UserInfo user = store().getConversation(uid);
            if (user != null) {
                user.unReadNum = 0;
                store().updateConversation(user);
            }
        }
    }

    public void saveUser(UserInfo user) {
        store().updateConversation(user);
        notifyConversationsChanged();
    }

    public void resetUnreadCounts() {
        for (int i = 0; i < mainList.size(); i++) {
            Conversation2 item = mainList.get(i);
            if (item != null && item.convInfo != null && item.convInfo.unReadNum != 0) {
                item.convInfo.unReadNum = 0;
                store().updateConversation(item.convInfo);
            }
        }
        notifyConversationsChanged();
    }

    /** Marks the rows of userType as read; a non-empty uid limits it to that user. */
    public void clearUnreadForType(int userType, String uid) {
        for (int i = 0; i < mainList.size(); i++) {
            Conversation2 item = mainList.get(i);
            if (item != null && item.convInfo != null && item.convInfo.userType == userType
                    && (uid == null || uid.isEmpty() || uid.equals(item.convInfo.userId))) {
                item.convInfo.unReadNum = 0;
                store().updateConversation(item.convInfo);
            }
        }
        notifyConversationsChanged();
    }

    /** Marks the unfollowed folder's entry (the system conversation) of the main list as read. */
    public void clearNoticeUnread() {
        Conversation2 entry = mainList.getByKey(9, "00000000");
        if (entry != null) {
            entry.convInfo.unReadNum = 0;
            store().updateConversation(entry.convInfo);
        }
        notifyConversationsChanged();
    }

    /** Counts a tap on the conversation list (action: 1 open, 2-6 other entries). */
    public void reportMessageStat(String uid, int action) {
    }
}
