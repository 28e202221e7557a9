/*
 * Fronts the message data operations. Most methods pack their arguments into an Intent, tagged
 * under "request_type" with related extras, and post it to DataOperService through its work
 * handler. Many attach an anonymous ResultReceiver that unpacks "result_data" and forwards it, or
 * null on failure, to a MessageCallback. A few methods read or write the DAOs directly on the
 * calling thread. The controller also keeps a registry of DataListeners, each with an optional
 * filter of user ids, and fans user, list and follow events out to them while holding the
 * registry's lock. One instance is created lazily by getInstance; its constructor wires three
 * PureMsgListener caches whose consumers hold a back-reference to it.
 */
package com.app.letter.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.ChatWindowHost;
import androidx.collection.ArrayMap;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.letter.dataoper.DataOperService;
import app.letter.dataoper.MessageCallback;
import app.letter.dataoper.MsgListConsumer;
import app.letter.dataoper.MsgLogUtil;
import app.letter.dataoper.MsgTableNames;
import app.letter.dataoper.PureMsgConsumer;
import app.letter.dataoper.PureMsgSaver;
import app.account.data.AccountDataManager;
import app.account.data.ConversationManager;
import app.account.data.GroupMsgDao;
import app.account.data.GroupNoticeManager;
import app.account.data.LetterDaoBase;
import android.database.sqlite.SQLiteDatabase;
import app.account.data.MsgRecordDao;
import app.account.data.SysMsgDao;
import app.analytics2.PureMsgListener;
import app.share.ShareSwitches;
import app.log2.CommonStrings;

import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataController {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed controller.
     */
    public static volatile DataController instance;
    // Each listener maps to the user ids it watches; an empty list means every user.
    public final Map<DataListener, List<String>> listeners;
    public Context context;
    /**
     * One builder serves both single-message caches. The constructor sets its timeout and consumer
     * again before each build() call.
     */
    public PureMsgListener.Builder<PureMsg> msgLoader;
    public PureMsgListener.Builder<ArrayList<PureMsg>> msgListLoader;
    public PureMsgListener msgCache;
    public PureMsgListener msgCacheAlt;
    /**
     * Built from msgListLoader with a MsgListConsumer and used for lists of messages rather than
     * single ones.
     */
    public PureMsgListener msgListCache;
    /**
     * Every request method posts through this service's workHandler. While that handler is null,
     * requests are not posted and their callbacks never fire.
     */
    public DataOperService requestSender;

    public DataController() {
        this.listeners = new ArrayMap<>();
        this.context = AppState.application;
        this.msgLoader = new PureMsgListener.Builder<>();
        this.msgListLoader = new PureMsgListener.Builder<>();
        this.msgCache = null;
        this.msgCacheAlt = null;
        this.msgListCache = null;
        this.requestSender = new DataOperService();
        // Order matters here: msgCache is built while PureMsgSaver is the consumer. The builder is
        // then switched to PureMsgConsumer before msgCacheAlt is built, so each build() follows
        // the consumer meant for that cache.
        this.msgLoader.setTimeout(60000);
        this.msgLoader.consumer = new PureMsgSaver(this);
        this.msgCache = this.msgLoader.build();
        this.msgLoader.setTimeout(60000);
        this.msgLoader.consumer = new PureMsgConsumer(this);
        this.msgCacheAlt = this.msgLoader.build();
        // The list cache has its own builder, so configuring it does not touch the consumer
        // settings used for the two single-message caches.
        this.msgListLoader.setTimeout(60000);
        this.msgListLoader.consumer = new MsgListConsumer(this);
        this.msgListCache = this.msgListLoader.build();
    }

    /**
     * Double-checked locking. The unlocked check avoids taking the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from creating two
     * controllers.
     */
    public static DataController getInstance() {
        if (instance == null) {
            synchronized (DataController.class) {
                if (instance == null) {
                    instance = new DataController();
                }
            }
        }
        return instance;
    }

    /**
     * Registering a listener that is already present does nothing and keeps its first id list. A
     * null id list is stored as an empty list, which notifyFollowChanged treats as watching every
     * user. A null listener is ignored.
     */
    public void registerListener(DataListener listener, List<String> params) {
        if (listener != null) {
            synchronized (this.listeners) {
                if (this.listeners.get(listener) != null) {
                    return;
                }
                if (params == null) {
                    params = new ArrayList<>();
                    this.listeners.put(listener, params);
                } else {
                    this.listeners.put(listener, params);
                }
            }
        }
    }

    /**
     * Every registered listener gets onUserAdded, whatever ids it watches. Listeners run while the
     * map lock is held, so register or unregister calls from other threads wait until dispatch
     * ends.
     */
    public final void notifyUserInfoChanged(UserInfo userInfo) {
        synchronized (this.listeners) {
            for (DataListener listener : this.listeners.keySet()) {
                if (listener != null) {
                    listener.onUserAdded(userInfo);
                }
            }
        }
    }

    /**
     * The DAO returns a pair. When its first element is anything but 1, the second is written back
     * with putRecordTime before being returned. For example, {0, 500} stores 500 and returns 500,
     * while {1, 500} returns 500 without writing.
     */
    public long loadLongValue(String str) {
        MsgRecordDao manager = MsgRecordDao.getInstance();
        long[] lastTimes = manager.getRecordTimes(str);
        if (lastTimes[0] != 1) {
            manager.putRecordTime(str, lastTimes[1]);
        }
        return lastTimes[1];
    }

    /**
     * Fire-and-forget: posts request type 53 with the string parameter and attaches no result
     * receiver.
     */
    public void sendRequestWithParam(String requestParam) {
        Intent intent = new Intent();
        intent.putExtra("request_param", requestParam);
        intent.putExtra("request_type", 53);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        // This is the shared posting step of every request method. Without a work handler the
        // intent is discarded and nothing is reported back.
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Posts request type 41 for group gId. No reply is handled.
     */
    public void requestGroupDetail(@NonNull String gId) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 41);
        intent.putExtra("request_gid", gId);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * The list is copied only when non-empty, so later changes by the caller do not reach the
     * queued request. A null or empty list is sent as it is.
     */
    public void sendStringListRequest(ArrayList<String> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            arrayList = new ArrayList<>(arrayList);
        }
        Intent intent = new Intent();
        intent.putExtra("request_param", arrayList);
        intent.putExtra("request_type", 34);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Posts request type 56 carrying the UserInfo parcel, with no result receiver.
     */
    public void sendUserInfoRequest(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 56);
        intent.putExtra("request_param", userInfo);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Counterpart of notifyUserInfoChanged: every listener gets onUserRemoved, with no filtering
     * by watched ids.
     */
    public final void notifyUserInfoRemoved(UserInfo userInfo) {
        synchronized (this.listeners) {
            for (DataListener listener : this.listeners.keySet()) {
                if (listener != null) {
                    listener.onUserRemoved(userInfo);
                }
            }
        }
    }

    /**
     * A null userInfo posts nothing. Otherwise request type 80 carries it without a receiver.
     */
    public void sendUserRelationUpdate(UserInfo userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("request_param", userInfo);
            intent.putExtra("request_type", 80);
            DataOperService dataOperService = this.requestSender;
            Handler workHandler = dataOperService.workHandler;
            if (workHandler != null) {
                CommonStrings.postRequest(dataOperService, intent, workHandler);
            }
        }
    }

    /**
     * Removing a listener that was never registered leaves the map unchanged.
     */
    public void unregisterListener(DataListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * eventCode is passed through untouched. requestConversationUsers uses it to echo its own
     * param after a successful request.
     */
    public final void notifyListenersList(int eventCode, ArrayList<String> data) {
        synchronized (this.listeners) {
            for (DataListener listener : this.listeners.keySet()) {
                if (listener != null) {
                    listener.onListEvent(eventCode, data);
                }
            }
        }
    }

    /**
     * Runs three steps in order: an optional anchor-info lookup, an SQL update of the follow
     * column for the given uids, then listener notification. The notification runs even when the
     * database is unavailable or the update throws, so listeners hear of the change either way.
     */
    public void updateFollowStatus(final List<String> uids, final int status) {
        // The lookup happens only when ShareSwitches.enabled is set and exactly one uid is given.
        // Its result is just logged, and only for result code 1.
        if (ShareSwitches.enabled && uids != null && uids.size() == 1) {
            AppState.Config2 config = AppState.config;
            String uid = uids.get(0);
            ResultCallback fs = new ResultCallback() {
                @Override
                public void onResult(int result, Object obj) {
                    if (result == 1) {
                        AccountInfo info = (AccountInfo) obj;
                        LogHelper.d("DataController", String.format("queryAnchorInfo userId[%s] nickname[%s] follow[%d]", info.uid, info.nickname, Integer.valueOf(info.followType)));
                    }
                }
            };
            // AppState.config is cast to ChatWindowHost, so the configured object has to implement
            // that interface or the cast throws ClassCastException.
            final ChatWindowHost notifyUtil = (ChatWindowHost) config;
            notifyUtil.showNotiWithListener(uid, fs);
        }
        LogHelper.d("DataController", "onUserRelationChanged");
        final LetterDaoBase conversationManager = ConversationManager.getInstance();
        SQLiteDatabase conn = conversationManager.getWritableDb();
        // A null writable database skips the update but not the notification that follows.
        if (conn != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("follow", Integer.valueOf(status));
                List<String> ids = new ArrayList<>();
                List<String> arrUsers = new ArrayList<>();
                // One "?" placeholder per uid keeps the ids as bound arguments. For uids [a, b]
                // the clause becomes uid in (?,?) with arguments {a, b}.
                for (String s : uids) {
                    arrUsers.add(s);
                    ids.add("?");
                }
                // The table name comes from MsgTableNames index 3. The affected-row count returned
                // by SQLite is only logged.
                int effected = conn.update(MsgTableNames.getTableName(3), values, "uid in (" + TextUtils.join(",", ids) + ")", arrUsers.toArray(new String[arrUsers.size()]));
                LogHelper.d("ConversationManager", String.format("updateFollowStatusByUsers user userId[%s] folloStatis[%d] updateResult[%d]", new Object[]{TextUtils.join(",", uids), Integer.valueOf(status), Integer.valueOf(effected)}));
            } catch (Exception e) {
                conversationManager.logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", list : ").append(uids.toString()).append(", followStatus : ").append(status).toString());
            }
        }
        notifyFollowChanged(uids, status);
    }

    /**
     * Reads straight from SysMsgDao on the calling thread, without going through the service.
     */
    public long queryLongValue(String userId) {
        return SysMsgDao.getInstance().getLastOnlineTime(userId);
    }

    /**
     * Every listener gets onUserInfoEvent with the caller's code. handleReceivedMessage passes the
     * message kind as that code.
     */
    public final void notifyListenersUserInfo(int eventCode, UserInfo userInfo) {
        synchronized (this.listeners) {
            for (DataListener listener : this.listeners.keySet()) {
                if (listener != null) {
                    listener.onUserInfoEvent(eventCode, userInfo);
                }
            }
        }
    }

    /**
     * A listener with an empty id list gets onFollowChanged for each uid, in uids order. A
     * filtered listener gets one call per watched id found in uids, in the order of its own list.
     * For example, watching [u2, u9] with uids [u1, u2] yields a single call for u2. A watched id
     * listed twice is reported twice.
     */
    public final void notifyFollowChanged(List<String> uids, int status) {
        synchronized (this.listeners) {
            List<String> params;
            for (DataListener listener : this.listeners.keySet()) {
                if (listener != null) {
                    params = this.listeners.get(listener);
                    if (params == null || params.isEmpty()) {
                        for (String userId : uids) {
                            listener.onFollowChanged(userId, status);
                        }
                    }
                    for (String userId : params) {
                        if (uids.indexOf(userId) != -1) {
                            listener.onFollowChanged(userId, status);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores an incoming message in the DAO chosen by msgKind: 2 goes to SysMsgDao, 1 to
     * MsgRecordDao together with its user info, 4 to GroupMsgDao, and 7 to GroupNoticeManager. Any
     * other kind is neither stored nor announced.
     */
    public final void handleReceivedMessage(PureMsg message) {
        LogHelper.d(MsgLogUtil.TAG, MsgLogUtil.describePureMsg(message) + " : onResolveMessageReceive.");
        if (message != null) {
            boolean added = false;
            if (message.msgKind == 2) {
                added = SysMsgDao.getInstance().addMessage(message.baseMessage);
            } else if (message.msgKind == 1) {
                added = MsgRecordDao.getInstance().addRecord(message.userInfo, message.baseMessage);
            } else if (message.msgKind == 4) {
                added = GroupMsgDao.getInstance().addGroupMsg(message);
            } else if (message.msgKind == 7) {
                added = GroupNoticeManager.getInstance().addNoticeMessage(message.baseMessage);
            }
            // Listeners hear only about messages the DAO reports as added. Status 2 sends
            // onUserAdded to all listeners, even with a null userInfo. Status 1 needs a non-null
            // userInfo and sends onUserInfoEvent with msgKind as the code. Any other status
            // announces nothing.
            if (added) {
                if (message.baseMessage.msgStatus == 2) {
                    notifyUserInfoChanged(message.userInfo);
                } else if (message.baseMessage.msgStatus == 1 && message.userInfo != null) {
                    notifyListenersUserInfo(message.msgKind, message.userInfo);
                }
            }
        }
    }

    /**
     * Unlike received messages, sent ones are not written here. The message is posted as request
     * type 16 for the service to handle.
     */
    public final void handleSentMessage(PureMsg message) {
        LogHelper.d(MsgLogUtil.TAG, MsgLogUtil.describePureMsg(message) + " : onResolveMessageSend.");
        Intent intent = new Intent();
        intent.putExtra("request_param", message);
        intent.putExtra("request_type", 16);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Each message is logged first. A null list skips logging and is sent as a null extra. A
     * non-null list is copied, even when empty, so the queued request does not see later caller
     * changes.
     */
    public final void handleOfflineMessages(ArrayList<PureMsg> messages) {
        ArrayList<PureMsg> sendMsgs = null;
        if (messages != null) {
            for (PureMsg message : messages) {
                LogHelper.d(MsgLogUtil.TAG, MsgLogUtil.describePureMsg(message) + " : onResolveOfflineMsg.");
            }
        }
        Intent intent = new Intent();
        if (messages != null) {
            sendMsgs = new ArrayList<>(messages);
        }
        intent.putParcelableArrayListExtra("request_param", sendMsgs);
        intent.putExtra("request_type", 18);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * An empty or null id posts nothing and never calls back. Otherwise the listener gets
     * onEnabledChanged(true) for result code 1 and false for any other code.
     */
    public void requestUserDetail(String id, final MessageCallback listener) {
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent();
            intent.putExtra("request_userid", id);
            // These receivers are built with a null handler, so onReceiveResult is not bound to
            // any particular thread. Callbacks should not assume they run on the main thread.
            intent.putExtra("result_call_back", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        if (listener != null) {
                            listener.onEnabledChanged(true);
                        }
                    } else if (listener != null) {
                        listener.onEnabledChanged(false);
                    }
                }
            });
            intent.putExtra("request_type", 8);
            DataOperService dataOperService = this.requestSender;
            Handler workHandler = dataOperService.workHandler;
            if (workHandler != null) {
                CommonStrings.postRequest(dataOperService, intent, workHandler);
            }
        }
    }

    /**
     * params and dbIndex are echoed back with the result, so a caller with several pending lookups
     * can tell them apart. Result code 1 passes the UserInfo parcel from "result_data", and other
     * codes pass null. An empty params posts nothing.
     */
    public void requestUserInfo(final String params, final int dbIndex, final MessageCallback listener) {
        if (!TextUtils.isEmpty(params)) {
            Intent intent = new Intent();
            intent.putExtra("request_param", params);
            intent.putExtra("request_database", dbIndex);
            intent.putExtra("result_call_back", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        UserInfo userInfo = (UserInfo) resultData.getParcelable("result_data");
                        if (listener != null) {
                            listener.onUserInfoChanged(dbIndex, userInfo, params);
                        }
                    } else if (listener != null) {
                        listener.onUserInfoChanged(dbIndex, null, params);
                    }
                }
            });
            intent.putExtra("request_type", 1);
            DataOperService dataOperService = this.requestSender;
            Handler workHandler = dataOperService.workHandler;
            if (workHandler != null) {
                CommonStrings.postRequest(dataOperService, intent, workHandler);
            }
        }
    }

    /**
     * status travels under "request_msg_content". Success is reported through
     * onConnectionChanged(true) for code 1, and false otherwise. A null list is still posted, as a
     * null extra.
     */
    public void requestMsgToggle(ArrayList<String> params, boolean status, final MessageCallback listener) {
        if (params != null && !params.isEmpty()) {
            params = new ArrayList<>(params);
        }
        Intent intent = new Intent();
        intent.putExtra("request_msg_content", status);
        intent.putExtra("request_param", params);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onConnectionChanged(true);
                    }
                } else if (listener != null) {
                    listener.onConnectionChanged(false);
                }
            }
        });
        intent.putExtra("request_type", 9);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * An empty or null list is answered at once with onUnreadLoaded(dbIndex, null) on the calling
     * thread, and nothing is posted. Otherwise a copy of the ids goes out as request type 3. The
     * reply's UnReadMsgInfo list, or null on failure, comes back with dbIndex echoed.
     */
    public void requestListWithDatabase(final int dbIndex, ArrayList<String> obj, final MessageCallback listener) {
        if (obj == null || obj.isEmpty()) {
            if (listener != null) {
                listener.onUnreadLoaded(dbIndex, null);
                return;
            }
            return;
        }
        obj = new ArrayList<>(obj);
        Intent intent = new Intent();
        intent.putExtra("request_database", dbIndex);
        intent.putStringArrayListExtra("request_param", obj);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    // A code-1 reply that lacks the list also yields null, since a missing key
                    // reads as null.
                    ArrayList<UnReadMsgInfo> unread = resultData.getParcelableArrayList("result_data");
                    if (listener != null) {
                        listener.onUnreadLoaded(dbIndex, unread);
                    }
                } else if (listener != null) {
                    listener.onUnreadLoaded(dbIndex, null);
                }
            }
        });
        intent.putExtra("request_type", 3);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    public void sendStringListNotify(ArrayList<String> strList) {
        if (strList != null && !strList.isEmpty()) {
            strList = new ArrayList<>(strList);
        }
        Intent intent = new Intent();
        intent.putExtra("request_param", strList);
        intent.putExtra("request_type", 17);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Sends the same request as requestListWithDatabase, but holds the callback through a
     * WeakReference so a pending request does not keep it reachable. If the reference has been
     * cleared by the time the reply arrives, the result is discarded.
     */
    public void requestListWeak(final int index, ArrayList<String> obj, final WeakReference<MessageCallback> callbackRef) {
        if (obj == null || obj.isEmpty()) {
            MessageCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) {
                callback.onUnreadLoaded(index, null);
                return;
            }
            return;
        }
        obj = new ArrayList<>(obj);
        Intent intent = new Intent();
        intent.putExtra("request_database", index);
        intent.putStringArrayListExtra("request_param", obj);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                // The reference is read once per reply, so the same callback object, or none, is
                // used for the whole delivery.
                MessageCallback callback = callbackRef != null ? callbackRef.get() : null;
                if (resultCode == 1) {
                    ArrayList<UnReadMsgInfo> unread = bundle.getParcelableArrayList("result_data");
                    if (callback != null) {
                        callback.onUnreadLoaded(index, unread);
                    }
                } else if (callback != null) {
                    callback.onUnreadLoaded(index, null);
                }
            }
        });
        intent.putExtra("request_type", 3);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Uses the same read-then-store pair as loadLongValue, against GroupMsgDao's last display
     * online time. When the first element is not 1, the second is written back before it is
     * returned.
     */
    public long queryLocalValue(String userId) {
        GroupMsgDao manager = GroupMsgDao.getInstance();
        long[] lastTimes = manager.getLastDisplayOnlineTime(userId);
        if (lastTimes[0] != 1) {
            manager.putLastDisplayOnlineTime(userId, lastTimes[1]);
        }
        return lastTimes[1];
    }

    /**
     * convType is sent as a boxed Integer and may be null. On result code 1, every registered
     * DataListener receives onListEvent with param as the event code and the same user list that
     * was sent. A failure reports nothing.
     */
    public void requestConversationUsers(final int param, ArrayList<String> users, Integer convType) {
        if (users != null && !users.isEmpty()) {
            users = new ArrayList<>(users);
        }
        // Captured as final so the receiver reports exactly the list that was posted: the copy
        // when one was made, or else the original or null.
        final ArrayList<String> apis = users;
        Intent intent = new Intent();
        intent.putExtra("request_userid", apis);
        intent.putExtra("request_param", param);
        intent.putExtra("request_type", 5);
        intent.putExtra("request_conv_type", convType);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1) {
                    DataController.this.notifyListenersList(param, apis);
                }
            }
        });
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Only follow is echoed back to onUserListLoaded. page, offset and pageNum go out with the
     * request but are not returned with the user list.
     */
    public void requestPagedFollowList(final int follow, int page, int offset, int pageNum, final MessageCallback listener) {
        Intent intent = new Intent();
        intent.putExtra("request_follow", follow);
        intent.putExtra("request_page", page);
        intent.putExtra("request_offset", offset);
        intent.putExtra("request_page_num", pageNum);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1) {
                    ArrayList<UserInfo> user = bundle.getParcelableArrayList("result_data");
                    if (listener != null) {
                        listener.onUserListLoaded(follow, user);
                    }
                } else if (listener != null) {
                    listener.onUserListLoaded(follow, null);
                }
            }
        });
        intent.putExtra("request_type", 6);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Same shape as requestMsgToggle, but under request type 38 and reporting through
     * onFlagUpdated instead.
     */
    public void requestBooleanListCheck(ArrayList<String> params, boolean flag, final MessageCallback listener) {
        if (params != null && !params.isEmpty()) {
            params = new ArrayList<>(params);
        }
        Intent intent = new Intent();
        intent.putExtra("request_msg_content", flag);
        intent.putExtra("request_param", params);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onFlagUpdated(true);
                    }
                } else if (listener != null) {
                    listener.onFlagUpdated(false);
                }
            }
        });
        intent.putExtra("request_type", 38);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * dbIndex, param, page and offset are all echoed to onMessageRecord so the caller can place
     * the page it asked for. The MessageRecord parcel arrives on code 1, and null arrives
     * otherwise.
     */
    public void requestMessageRecord(final int dbIndex, final String param, final int page, final int offset, int pageNum, final MessageCallback listener) {
        Intent intent = new Intent();
        intent.putExtra("request_database", dbIndex);
        intent.putExtra("request_param", param);
        intent.putExtra("request_page", page);
        intent.putExtra("request_offset", offset);
        intent.putExtra("request_page_num", pageNum);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onMessageRecord(dbIndex, param, page, offset, (MessageRecord) bundle.getParcelable("result_data"));
                    }
                } else if (listener != null) {
                    listener.onMessageRecord(dbIndex, param, page, offset, null);
                }
            }
        });
        intent.putExtra("request_type", 20);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Only success is reported: on code 1 the listener gets back userId, timestamp and content.
     * Other codes give no callback at all. param and groupId travel with the request but are not
     * echoed.
     */
    public void sendMessageRecord(int param, String groupId, final String userId, final long timestamp, final String content, final MessageCallback listener) {
        Intent intent = new Intent();
        intent.putExtra("request_param", param);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_msg_time", timestamp);
        intent.putExtra("request_msg_content", content);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1 && listener != null) {
                    listener.onMessageSent(userId, timestamp, content);
                }
            }
        });
        intent.putExtra("request_type", 21);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * The extra names do not follow the parameter names. param goes under "request_database", time
     * under "result_time", onlineTime under "time_online", and order under "request_param".
     */
    public void requestMessageTimeCheck(int param, String userId, long time, long onlineTime, long localTime, String content, int order, final MessageCallback listener) {
        Intent intent = new Intent();
        intent.putExtra("request_database", param);
        intent.putExtra("result_local_time", localTime);
        intent.putExtra("time_online", onlineTime);
        intent.putExtra("request_userid", userId);
        intent.putExtra("result_time", time);
        intent.putExtra("request_param", order);
        intent.putExtra("request_msg_content", content);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                super.onReceiveResult(resultCode, bundle);
                if (resultCode == 1) {
                    // A positive int under "result_data" means true. For example, 3 gives
                    // onStateChanged(true) and 0 gives false. Failure codes produce no callback.
                    boolean unread = bundle.getInt("result_data") > 0;
                    if (listener != null) {
                        listener.onStateChanged(unread);
                    }
                }
            }
        });
        intent.putExtra("request_type", 23);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Takes no parameters and attaches no receiver. It only posts request type 24.
     */
    public void requestSyncData() {
        Intent intent = new Intent();
        intent.putExtra("request_type", 24);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * message has to be non-null. The callback fires whenever the reply carries a bundle, whatever
     * the result code, and reads the boolean under "result_data", which reads as false when
     * absent.
     */
    public void requestMsgTypeCheck(LetterMsg message, final MessageCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 32);
        intent.putExtra("result_msg_type", message.messageType);
        intent.putExtra("request_userid", message.senderId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData != null) {
                    boolean isSelf = resultData.getBoolean("result_data");
                    if (callback != null) {
                        callback.onVisibilityChanged(isSelf);
                    }
                }
            }
        });
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    public void requestRecentMessages(String requestParam) {
        Intent intent = new Intent();
        intent.putExtra("request_param", requestParam);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    resultData.getParcelableArrayList("result_data");
                }
            }
        });
        intent.putExtra("request_type", 35);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * A null list is sent as a null extra. Otherwise a copy is sent, even when the list is empty.
     */
    public void sendUserInfoList(ArrayList<UserInfo> users, boolean isHost) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 39);
        intent.putParcelableArrayListExtra("request_param", users != null ? new ArrayList<>(users) : null);
        intent.putExtra("request_msg_content", isHost);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Both arguments are declared non-null. No reply is handled.
     */
    public void sendGroupParam(@NonNull String gId, @NonNull String param) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 40);
        intent.putExtra("request_gid", gId);
        intent.putExtra("request_param", param);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Posts request type 48 with group, user, type, content and online time. There is no receiver,
     * so the caller gets no confirmation.
     */
    public void sendGroupMessage(String groupId, String userId, int param, String resultUserId, int msgType, String content, long onlineTime) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 48);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_param", param);
        intent.putExtra("result_msg_type", msgType);
        intent.putExtra("result_userid", resultUserId);
        intent.putExtra("request_msg_content", content);
        intent.putExtra("time_online", onlineTime);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    public void sendGroupUserParam(String groupId, String userId, int param) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 64);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_param", param);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * group has to be non-null, and only its packExtraInfo() result is sent.
     */
    public void sendGroupDetail(GroupDetailBo group) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 49);
        intent.putExtra("request_param", group.packExtraInfo());
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * A null callback makes the reply a no-op. Code 1 passes the UserInfo list and other codes
     * pass null, with gId echoed in both cases.
     */
    public void requestGroupInfo(final String gId, final MessageCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("request_param", gId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback != null) {
                    if (resultCode == 1) {
                        ArrayList<UserInfo> uids = resultData.getParcelableArrayList("result_data");
                        callback.onGroupUsers(gId, uids);
                        return;
                    }
                    callback.onGroupUsers(gId, null);
                }
            }
        });
        intent.putExtra("request_type", 52);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Takes no request parameters. onUsersLoaded gets the UserInfo list on code 1 and null
     * otherwise.
     */
    public void requestMessageList(final MessageCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                if (callback != null) {
                    if (resultCode == 1) {
                        ArrayList<UserInfo> uids = bundle.getParcelableArrayList("result_data");
                        callback.onUsersLoaded(uids);
                        return;
                    }
                    callback.onUsersLoaded(null);
                }
            }
        });
        intent.putExtra("request_type", 55);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * Delegates straight to AccountDataManager.updateFollowStatus on the calling thread instead of
     * posting a request.
     */
    public void updateMsgStatus(List<String> list, int status, boolean isGroup) {
        AccountDataManager.getInstance().updateFollowStatus(list, status, isGroup);
    }

    public void sendUserInfo(UserInfo msg) {
        Intent intent = new Intent();
        intent.putExtra("request_param", msg);
        intent.putExtra("request_type", 65);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * A null list posts nothing and never calls back. An empty list is still posted, uncopied. The
     * blocked-user list arrives through onBlockedUsersLoaded, or null on failure.
     */
    public void requestListCallback(ArrayList<String> list, final MessageCallback msg) {
        if (list != null) {
            ArrayList<String> uids = list;
            if (!list.isEmpty()) {
                uids = new ArrayList<>(list);
            }
            Intent intent = new Intent();
            intent.putExtra("request_param", uids);
            intent.putExtra("request_type", 67);
            intent.putExtra("result_call_back", new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int result, Bundle bundle) {
                    if (msg != null) {
                        if (result == 1) {
                            ArrayList<UserInfo> blockedUsers = bundle.getParcelableArrayList("result_data");
                            msg.onBlockedUsersLoaded(blockedUsers);
                            return;
                        }
                        msg.onBlockedUsersLoaded(null);
                    }
                }
            });
            DataOperService dataOperService = this.requestSender;
            Handler workHandler = dataOperService.workHandler;
            if (workHandler != null) {
                CommonStrings.postRequest(dataOperService, intent, workHandler);
            }
        }
    }

    /**
     * Generic form of the fire-and-forget requests, where the caller picks the request type.
     */
    public void sendParcelable(Parcelable msg, int value) {
        Intent intent = new Intent();
        intent.putExtra("request_param", msg);
        intent.putExtra("request_type", value);
        DataOperService dataOperService = this.requestSender;
        Handler workHandler = dataOperService.workHandler;
        if (workHandler != null) {
            CommonStrings.postRequest(dataOperService, intent, workHandler);
        }
    }

    /**
     * A null userId posts nothing. Otherwise request type 71 carries the id and param.
     */
    public void sendUserParam(String userId, int param) {
        if (userId != null) {
            Intent intent = new Intent();
            intent.putExtra("request_userid", userId);
            intent.putExtra("request_param", param);
            intent.putExtra("request_type", 71);
            DataOperService dataOperService = this.requestSender;
            Handler workHandler = dataOperService.workHandler;
            if (workHandler != null) {
                CommonStrings.postRequest(dataOperService, intent, workHandler);
            }
        }
    }

    /**
     * Callbacks for registered listeners. All of them are invoked while DataController holds its
     * listener map lock.
     */
    public interface DataListener {
        void onUserInfoEvent(int eventCode, UserInfo userInfo);

        void onListEvent(int eventCode, ArrayList<String> data);

        void onUserAdded(UserInfo userInfo);

        void onUserRemoved(UserInfo userInfo);

        void onFollowChanged(String userId, int status);
    }
}
