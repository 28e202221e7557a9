/*
 * Sends and receives chat messages through the IM sender and passes progress and results to
 * registered listeners. Outgoing messages go through sendBaseMsg. It picks a content wrapper by
 * message type, keeps the message in sendingMsgs until the send settles, and may upload a video
 * first. sendContent then performs the IM send. Incoming messages enter through dispatch, which
 * splits group notifications, system letters, sitting rewards and chat messages into separate
 * paths and can raise system notifications through pushNotify and notifyGroupMsg. Shared state
 * includes per-group status and disturb maps guarded by the instance lock, the current group, a
 * send-rate window, and the listener lists, each locked on itself.
 */
package app.letter.chat;

import de.greenrobot.event.EventBus;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.analytics2.PureMsgListener;
import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.share.ShareSwitches;
import app.dynamic.feed.presenter.FeedRefresher;
import app.dynamic.request.LongParser;
import app.family.model.GroupInfo;
import app.group.request.ConversationManager;
import app.group.request.GroupRequests;
import app.group.request.NotificationSettings;
import app.hostcheck.AppHelper;
import app.im.request.ConversePushRequest;
import app.im.request.FamilyTaskReadyRequest;
import app.group.listener.GameInfo;
import app.group.listener.LabelInfo;
import app.image.AppUtils;
import app.letter.dataoper.MsgLogUtil;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;

import com.app.LiveMeCommonFlavor;
import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.utils.CommonsSDK;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.wordcheck.WordChecker;
import com.live.immsgmodel.VideoMessage;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterDispatcher {

    /**
     * IM sender that sendContent hands every outgoing content to. It is set once in the
     * constructor.
     */
    public IMManager.Sender sender;
    public boolean ready;
    /**
     * Group id mapped to a status of 0 or 1. setGroupStatus fills it, for example from a group's
     * top value in dispatch. Every access goes through the synchronized accessors.
     */
    public HashMap<String, Integer> groupStatusMap = new HashMap();
    /**
     * Read from remote config section inbox, key level, and is 3 when the key is absent.
     */
    public int inboxLevel;
    /**
     * Group id mapped to a disturb value of 0 or 1. It is guarded by the instance lock, like
     * groupStatusMap.
     */
    public HashMap<String, Integer> groupDisturbMap = new HashMap();
    public DisturbSettings disturbSettings;
    /**
     * Starts as an empty GroupDetailBo rather than null, so isCurrentGroup and getCurrentGid get
     * past the null check and then test getUserInfo.
     */
    public GroupDetailBo currentGroup = new GroupDetailBo();
    /**
     * Lazily created single instance returned by getInstance.
     */
    public static LetterDispatcher instance;

    // Timestamps of the most recent sends, used for rate limiting
    public class MessageRateWindow {
        /**
         * Send timestamps in milliseconds, oldest at the head. The capacity of 20 is the window
         * size checked by isRateLimited and recordAndCheckRate.
         */
        public ArrayBlockingQueue<Long> queue;

        public MessageRateWindow() {
            queue = new ArrayBlockingQueue<>(20, true);
        }
    }

    public final MessageRateWindow rateWindow = new MessageRateWindow();
    /**
     * Minimum gap in seconds between FamilyTaskReadyRequest sends made by sendContent. Zero
     * disables the gap.
     */
    public long sendInterval = 0L;
    /**
     * Milliseconds, compared with the current time in isIntervalElapsed.
     */
    public long lastSendTime = 0L;
    /**
     * Messages in flight, keyed by getTimeContent. An entry is added before sending and removed on
     * success, error, blocked text, or the end of a video upload. The map object is also the lock
     * that markMsgRead and the upload callbacks share.
     */
    public final ConcurrentHashMap<String, BaseMsg> sendingMsgs = new ConcurrentHashMap();
    /**
     * Receivers of system and group traffic. Dispatch loops walk the list from the last entry to
     * index 0, so entries added first in addSysListener are visited last.
     */
    public ArrayList<MsgVisitor> sysListeners = new ArrayList();
    /**
     * Listeners told about outgoing message status, with code 265 and a progress value. The list
     * is locked on itself whenever it is iterated or changed.
     */
    public List<MsgListener> msgListeners = new ArrayList();

    public LetterDispatcher() {
        // Runs on first use of getInstance, so remote config and quiet-hour settings are read once
        // per process.
        inboxLevel = AppUtils.getRemoteConfigInt("inbox", "level", 3);
        disturbSettings = DisturbSettings.getInstance(AppState.application);
        sender = IMManager.getInstance();
    }

    /**
     * The dispatcher's main-thread handler. Message 2, sent at logout once the message database is
     * closed, clears the last account's group status, as the letter service's clear does.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2) {
                clearGroupStatus();
            }
        }
    };

    /**
     * The first call creates the instance under a lock; every later call returns that same object.
     */
    public static LetterDispatcher getInstance() {
        synchronized ("LetterDispatcher") {
            if (instance == null) {
                instance = new LetterDispatcher();
            }
        }
        return instance;
    }

    /**
     * Asks for the signed-in user's groups. Each returned group of type 1 with user info gets
     * disturb value 1 through setGroupDisturb. Failure codes, non-list data and empty lists change
     * nothing.
     */
    public void refreshGroupDisturb() {
        GroupRequests.Holder.INSTANCE.loadGroupMembers(UserSession.AccountManagerHolder.getUid(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1 && data instanceof List) {
                    List<GroupDetailBo> list = (List<GroupDetailBo>) data;
                    // The size check lets an empty server list end the callback before the loop.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for(int i = 0, size = list.size(); i < size; i++) {
                        GroupDetailBo detail = list.get(i);
                        if (detail.getType() == 1 && detail.getUserInfo() != null) {
                            setGroupDisturb(detail.getUserInfo().userId, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized so the flag written here is seen by isReady on other threads.
     */
    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Values outside 0..1 are dropped and nothing is scheduled. The conversation's row is moved to
     * where it now sorts on a background thread after the map update, so readers can see the new
     * status first.
     */
    public synchronized void setGroupStatus(String gid, int status) {
        if (status >= 0 && status <= 1) {
            groupStatusMap.put(gid, Integer.valueOf(status));
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ConversationManager.getInstance().update(gid);
                }
            });
        }
    }

    /**
     * Returns null for a group with no stored status, for example one never set or one removed.
     */
    public synchronized Integer getGroupStatus(String gid) {
        return groupStatusMap.get(gid);
    }

    public synchronized void removeGroupStatus(String gid) {
        // The containsKey check only skips removal of an absent key. HashMap.remove would ignore
        // that key anyway.
        if(groupStatusMap.containsKey(gid)) {
            groupStatusMap.remove(gid);
        }
    }

    /**
     * Runs on the main thread when the handler gets message 2. The null and empty checks just
     * avoid a needless clear.
     */
    public synchronized void clearGroupStatus() {
        if (groupStatusMap != null && !groupStatusMap.isEmpty()) {
            groupStatusMap.clear();
        }
    }

    /**
     * Uses the same 0 to 1 range rule as setGroupStatus. Other values leave the map unchanged and
     * schedule nothing.
     */
    public synchronized void setGroupDisturb(String gid, int disturb) {
        if (disturb >= 0 && disturb <= 1) {
            groupDisturbMap.put(gid, Integer.valueOf(disturb));
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ConversationManager.getInstance().removeConversation(null);
                }
            });
        }
    }

    public synchronized Integer getGroupDisturb(String gid) {
        return groupDisturbMap.get(gid);
    }

    /**
     * A null group is ignored. Otherwise the group's id, name, icon and level are copied into the
     * signed-in account's prime family fields before the group becomes current. getCurrentGid and
     * isCurrentGroup can then fall back to those account fields.
     */
    public synchronized void setCurrentGroup(GroupDetailBo group) {
        if (group == null) {
            return;
        }
        UserSession.AccountManagerHolder.getAccount().primeFamilyId = group.getUserInfo().userId;
        UserSession.AccountManagerHolder.getAccount().primeFamilyName = group.getUserInfo().userNickName;
        UserSession.AccountManagerHolder.getAccount().primeFamilyIcon = group.getUserInfo().icon;
        UserSession.AccountManagerHolder.getAccount().primeFamilyLevel = group.getLevel();
        currentGroup = group;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConversationManager.getInstance().removeConversation(null);
            }
        });
    }

    public synchronized GroupDetailBo getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Operator precedence makes this a check of the current group OR a check of the account. It is
     * true when the current group's id equals gid and its prime value is 1, or when gid is
     * non-empty and equals the account's primeFamilyId. For example, a gid equal to the account
     * field matches even if currentGroup is the empty starting object.
     */
    public boolean isCurrentGroup(String gid) {
        return currentGroup != null && currentGroup.getUserInfo() != null && currentGroup.getUserInfo().userId != null && currentGroup.getUserInfo().userId.equals(gid) && currentGroup.getPrime() == 1 || !TextUtils.isEmpty(gid) && gid.equals(UserSession.AccountManagerHolder.getAccount().primeFamilyId);
    }

    /**
     * Prefers the current group's id when that group is prime (getPrime is 1). An empty id, or a
     * non-prime group, falls back to the account's primeFamilyId.
     */
    public String getCurrentGid() {
        boolean isPrime = currentGroup != null && currentGroup.getUserInfo() != null && currentGroup.getPrime() == 1;
        String gid = isPrime ? currentGroup.getUserInfo().userId : "";
        return TextUtils.isEmpty(gid) ? UserSession.AccountManagerHolder.getAccount().primeFamilyId : gid;
    }

    /**
     * Sends an HTTP request and reports a single status code to the handler. Code 257 means no
     * network or a transport failure, and 281 means the text was blocked. Other codes come from
     * the server's reply, mapped in callback3. Failure paths stamp request.time with the current
     * time before calling the handler.
     */
    public void sendRequest(final ConversePushRequest request, final ChatMsgHandler handler) {
        if (!AppUtils.isNetworkAvailable(AppState.application)) {
            request.time = System.currentTimeMillis();
            handler.onResult(257, request);
        } else if (request.type != 1 || !WordChecker.getInstance().matchesText(request.content)) {
            // The callback must be set before HttpManager.send, or the reply would have no
            // handler.
            request.callback3 = new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object data) {
                    // Codes 2, 261 and 260 are transport outcomes: 2 becomes 257, while 261 and
                    // 260 pass through unchanged. Each is also reported with BugReportUtil under
                    // id 2015.
                    if (resultCode == 2) {
                        request.time = System.currentTimeMillis();
                        handler.onResult(257, request);
                        BugReportUtil.reportBug(2015, 0, String.valueOf(resultCode));
                    } else if (resultCode == 261) {
                        request.time = System.currentTimeMillis();
                        handler.onResult(261, request);
                        BugReportUtil.reportBug(2015, 0, String.valueOf(resultCode));
                    } else if (resultCode == 260) {
                        request.time = System.currentTimeMillis();
                        handler.onResult(260, request);
                        BugReportUtil.reportBug(2015, 0, String.valueOf(resultCode));
                    } else {
                        // Any other code means data holds the server's result string. "200" maps
                        // to 262, "1" to 259, "2" to 258 and "4" to 264. "5" through "8" map to
                        // 277 through 280, and an unlisted string also gives 262. For example,
                        // data "6" yields 278, and that string is reported because it is not
                        // "200".
                        String resultCode1 = (String) data;
                        String log = "resultCode = " + resultCode1;
                        if ("200".equals(resultCode1)) {
                            handler.onResult(262, request);
                        } else if ("1".equals(resultCode1)) {
                            handler.onResult(259, request);
                        } else if ("2".equals(resultCode1)) {
                            handler.onResult(258, request);
                        } else if ("4".equals(resultCode1)) {
                            handler.onResult(264, request);
                        } else if ("5".equals(resultCode1)) {
                            handler.onResult(277, request);
                        } else if ("6".equals(resultCode1)) {
                            handler.onResult(278, request);
                        } else if ("7".equals(resultCode1)) {
                            handler.onResult(279, request);
                        } else if ("8".equals(resultCode1)) {
                            handler.onResult(280, request);
                        } else {
                            handler.onResult(262, request);
                        }
                        if (!"200".equals(resultCode1)) {
                            BugReportUtil.reportBug(2015, 0, resultCode1);
                        }
                    }
                }
            };
            HttpManager.getInstance().send(request);
        } else {
            // Blocked text is stamped and reported as 281 without any HTTP call, and a toast tells
            // the user.
            request.time = System.currentTimeMillis();
            handler.onResult(281, request);
            ToastUtils.showToastRes(AppState.application, R.string.contain_bad_words, 0);
        }
    }

    /**
     * An already registered listener is not added twice. addToFirst puts it at index 0, which the
     * backward dispatch loops reach last.
     */
    public void addSysListener(MsgVisitor listener, boolean addToFirst) {
        synchronized (sysListeners) {
            if (!sysListeners.contains(listener)) {
                if (addToFirst) {
                    sysListeners.add(0, listener);
                } else {
                    sysListeners.add(listener);
                }
            }
        }
    }

    /**
     * Removes only the first entry that equals the listener. Null entries are skipped rather than
     * compared.
     */
    public void removeSysListener(MsgVisitor listener) {
        synchronized (sysListeners) {
            Iterator<MsgVisitor> iterator = sysListeners.iterator();
            while(iterator.hasNext()) {
                MsgVisitor visitor = iterator.next();
                if(visitor != null && visitor.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Adds the listener at most once, tested with contains.
     */
    public void addMsgListener(MsgListener listener) {
        synchronized (msgListeners) {
            if (!msgListeners.contains(listener)) {
                msgListeners.add(listener);
            }
        }
    }

    public void removeMsgListener(MsgListener listener) {
        synchronized (msgListeners) {
            Iterator<MsgListener> iterator = msgListeners.iterator();
            while(iterator.hasNext()) {
                MsgListener visitor = iterator.next();
                if(visitor != null && visitor.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Builds transport content for a message and sends it. Types without a case leave content
     * null; the message then only gets its listeners and user update and is not sent. Video types
     * 14, 1048590 and 1048593 may be uploaded first. Group type 1048577 is checked for blocked
     * words. Everything else goes straight to sendContent, with the optional callback told of
     * progress and the outcome.
     */
    public void sendBaseMsg(BaseMsg msg, UserInfo target, IMManager.SendCallback callback) {
        if(msg == null) {
            return;
        }
        // Only type 1048587 is marked as a hidden notification. Every other type is reset to 0, so
        // a value carried over from earlier use is overwritten.
        if (msg.messageType == 1048587) {
            msg.isHiddenNotify = 1;
        } else {
            msg.isHiddenNotify = 0;
        }
        // Swaps relation 50001 and 50003 in both directions; other values are left alone.
        if (msg.relation == 50001) {
            msg.relation = 50003;
        } else if (msg.relation == 50003) {
            msg.relation = 50001;
        }
        MessageContent content = null;
        switch(msg.messageType) {
            case 1:
            case 2:
            case 14:
            case 1000: {
                LetterTxtMsgContent letterContent = new LetterTxtMsgContent();
                content = letterContent;
                letterContent.setLetterMsg((LetterMsg)msg);
                break;
            }
            case 5:
            case 1048581:
            case 1048592:
            case 1048595: {
                // The image address is the RemoteUri field of the JSON in extra1. A missing field,
                // malformed JSON or empty extra1 leaves an empty string, and both image URIs are
                // parsed from it.
                String extra1 = msg.extra1;
                String uri = "";
                if (!TextUtils.isEmpty(extra1)) {
                    try {
                        JSONObject obj = new JSONObject(extra1);
                        uri = obj.optString("RemoteUri");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(uri), Uri.parse(uri));
                content = imageMessage;
                // The whole message is serialized into the image's extra, so a receiver can
                // rebuild it from the extra.
                imageMessage.setExtra(AppHelper.msgToJson(msg));
                break;
            }
            case 20:
            case 1048596: {
                String extra1 = msg.extra1;
                LabelInfo info = null;
                if (!TextUtils.isEmpty(extra1)) {
                    // extra1 is parsed into a LabelInfo. Its text becomes the voice URI and its
                    // width becomes the duration argument of VoiceMessage.obtain.
                    info = AppHelper.parseVideoDraft(extra1);
                }
                if (info != null) {
                    VoiceMessage voice = VoiceMessage.obtain(Uri.parse(info.text), info.width);
                    content = voice;
                    voice.setExtra(AppHelper.msgToJson(msg));
                } else if (ShareSwitches.DEBUG) {
                    throw new IllegalArgumentException("voice message extra1 is null");
                }
                break;
            }
            case 1048577:
            case 1048585:
            case 1048587:
            case 1048588:
            case 1048589:
            case 1048590:
            case 1048593:
            case 1048597:
            case 1048616:
            case 1048617: {
                GroupTxtMsgContent groupContent = new GroupTxtMsgContent();
                content = groupContent;
                // Every listed group type is cast to GroupMsg. A message of one of these types
                // must therefore be a GroupMsg instance.
                groupContent.setGroupMsg((GroupMsg)msg);
                break;
            }
        }
        // Listeners are attached and the target user applied even when content stays null and
        // nothing is sent.
        msg.setDetailListeners(msgListeners);
        msg.onUserUpdate(target, false);
        if (content != null) {
            final String targetId;
            String pushContent;
            final Conversation.ConversationType type;
            if (msg instanceof GroupMsg) {
                type = Conversation.ConversationType.GROUP;
                // Group messages go to the group id. Private ones go to receiverId. That choice
                // also sets the conversation type passed down to sendContent.
                targetId = ((GroupMsg)msg).groupId;
                // Builds the push preview text. extra3 and extra4 are set before msgToJson,
                // so they end up in the extra payload.
                pushContent = msg.groupName + "\n" + msg.userName + ":" + msg.content;
                msg.extra4 = ((GroupMsg)msg).groupIcon;
                msg.extra3 = AppState.getAppContext().getString(isCurrentGroup(((GroupMsg)msg).groupId) ? R.string.you_have_got_kingdom_message : R.string.you_have_got_fam_message);
            } else {
                type = Conversation.ConversationType.PRIVATE;
                targetId = msg.receiverId;
                pushContent = msg.userName + ":" + msg.content;
                msg.extra3 = AppState.getAppContext().getString(R.string.you_have_a_new_message);
                msg.extra4 = msg.face;
            }
            // Text longer than 90 characters goes through truncateText with an end index of 91 and
            // a "..." suffix. Shorter or empty text is sent unchanged.
            if (!TextUtils.isEmpty(pushContent) && pushContent.length() > 90) {
                pushContent = CommonStrings.truncateText(pushContent, 0, 91, new StringBuilder(), "...");
            }
            // Serialized after extra3 and extra4 are set, so the payload carries both. Later edits
            // to the message, such as the new extra1 after a video upload, are not in this string.
            final String extraJson = AppHelper.msgToJson(msg);
            // Mentioning everyone takes priority over a user list. A null or empty atUserIds
            // attaches no mention.
            if (msg.atAll) {
                MentionedInfo metionInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                content.setMentionedInfo(metionInfo);
            } else if (msg.atUserIds != null && msg.atUserIds.size() != 0) {
                MentionedInfo metionInfo = new MentionedInfo(MentionedInfo.MentionedType.PART, msg.atUserIds, null);
                content.setMentionedInfo(metionInfo);
            }
            // Every listener sees status 265 with progress 0 before any send or upload starts.
            synchronized (msgListeners) {
                Iterator<MsgListener> iterator = msgListeners.iterator();
                while(iterator.hasNext()) {
                    MsgListener listener = iterator.next();
                    listener.onMsgStatus(msg, 265, 0);
                }
            }
            // Registered before sending so markMsgRead can find and cancel the message while it is
            // in flight.
            sendingMsgs.put(msg.getTimeContent(), msg);
            // Types 14, 1048590 and 1048593 take the video branch; all others are sent directly
            // unless blocked.
            if (msg.messageType != 14 && msg.messageType != 1048590 && msg.messageType != 1048593) {
                // Only type 1048577 is word-checked here. A match fails the callback with
                // RC_MSG_BLOCKED_SENSITIVE_WORD, drops the in-flight entry and reports result 281
                // on the message.
                if (msg.messageType == 1048577 && WordChecker.getInstance().matchesText(msg.content)) {
                    if (callback != null) {
                        callback.onError((Message)null, RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD);
                    }
                    msg.onUserUpdate(target, false);
                    sendingMsgs.remove(msg.getTimeContent());
                    msg.onResult(281, false, null);
                    ToastUtils.showToastRes(AppState.application, R.string.contain_bad_words, 0);
                } else {
                    sendContent(type, targetId, content, pushContent, extraJson, msg, callback);
                }
            } else {
                final NormalVidInfo vidInfo = AppHelper.parseNormalVidInfo(msg.extra1);
                if (vidInfo != null) {
                    // A video that needs reupload is sent only after the upload reports a ready
                    // feed. Otherwise the existing video info is sent at once.
                    if (vidInfo.needsReupload()) {
                        final MessageContent sendContent = content;
                        final String pushStr = pushContent;
                        vidInfo.prepareAndUpload(new VidInfo.UploadCallback() {
                            @Override
                            public void onProgress3(int progress) {
                                if (callback != null) {
                                    callback.onProgress(progress);
                                }
                                synchronized (msgListeners) {
                                    Iterator<MsgListener> iterator = msgListeners.iterator();
                                    while(iterator.hasNext()) {
                                        MsgListener listener = iterator.next();
                                        listener.onMsgStatus(msg, 265, progress);
                                    }
                                }
                            }

                            @Override
                            public void onFeedReady(FeedBO feedBO) {
                                boolean cancelled = false;
                                // The cancel flag is read and the entry removed under the same
                                // lock markMsgRead takes. A cancel either lands before this check
                                // or finds no entry at all.
                                synchronized (sendingMsgs) {
                                    cancelled = msg.cancelled.get();
                                    sendingMsgs.remove(msg.getTimeContent());
                                }
                                if (!cancelled) {
                                    // extra1 is rewritten with the uploaded video info before the
                                    // send. The payload string given to sendContent was built
                                    // earlier.
                                    msg.extra1 = AppHelper.normalVidInfoToJson(vidInfo);
                                    sendContent(type, targetId, sendContent, pushStr, extraJson, msg, callback);
                                }
                            }

                            @Override
                            public void onFailure(VidInfo.ErrorCode errorCode) {
                                CommonStrings.builderOf(" errorCode ").append(errorCode.toString()).toString();
                                boolean cancelled = false;
                                synchronized (sendingMsgs) {
                                    cancelled = msg.cancelled.get();
                                    sendingMsgs.remove(msg.getTimeContent());
                                }
                                // A cancelled message gets no failure result and no callback
                                // error.
                                if (!cancelled) {
                                    msg.onResult(261, false, null);
                                    if (callback != null) {
                                        callback.onError((Message)null, RongIMClient.ErrorCode.UNKNOWN);
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onPrepareError(String s) {
                                boolean cancelled = false;
                                synchronized (sendingMsgs) {
                                    cancelled = msg.cancelled.get();
                                    sendingMsgs.remove(msg.getTimeContent());
                                }
                                if (!cancelled) {
                                    msg.onResult(261, false, null);
                                    if (callback != null) {
                                        // A prepare error reports a null error code to the
                                        // callback. Upload failure uses UNKNOWN instead.
                                        callback.onError((Message)null, (RongIMClient.ErrorCode)null);
                                    }
                                }
                            }
                        });
                    } else {
                        sendContent(type, targetId, content, pushContent, extraJson, msg, callback);
                    }
                } else {
                    // Without parsable video info the message leaves sendingMsgs unsent; debug
                    // builds throw.
                    sendingMsgs.remove(msg.getTimeContent());
                    if (ShareSwitches.DEBUG) {
                        throw new IllegalArgumentException("vidJsonStr null");
                    }
                }
            }
        }
    }

    /**
     * Sends one content through the IM sender and settles the message. Success calls onFinish,
     * error maps the code into onResult, and both remove the sendingMsgs entry before informing
     * the caller's callback. Group sends to the current group may first trigger a
     * FamilyTaskReadyRequest.
     */
    public final void sendContent(final Conversation.ConversationType type, final String targetId, final MessageContent messageContent, final String pushContent, final String extraJson, final BaseMsg msg, final IMManager.SendCallback callback) {
        VideoMessage vidMsg = null;
        // Private text content of types 14 and 1048590 is wrapped in a VideoMessage. Other private
        // types are sent as they are.
        if (messageContent.getClass().isAssignableFrom(LetterTxtMsgContent.class)) {
            LetterTxtMsgContent letterTxtMsgContent = (LetterTxtMsgContent)messageContent;
            if (letterTxtMsgContent.letterMsg != null) {
                int type2 = letterTxtMsgContent.letterMsg.messageType;
                if (14 == type2 || 1048590 == type2) {
                    vidMsg = new VideoMessage();
                    vidMsg.setMsg(messageContent);
                }
            }
        } else if(messageContent.getClass().isAssignableFrom(GroupTxtMsgContent.class)) {
            GroupTxtMsgContent groupTxtMsgContent = (GroupTxtMsgContent)messageContent;
            if (groupTxtMsgContent.groupMsg != null) {
                int type2 = groupTxtMsgContent.groupMsg.messageType;
                // Group types 1048585, 1048593 and 1048597, and 1048587 through 1048590, are
                // wrapped in a VideoMessage. Every other group type is sent unwrapped.
                if (1048585 != type2 && 1048593 != type2 && 1048597 != type2) {
                    switch (type2) {
                        case 1048587:
                        case 1048588:
                        case 1048589:
                        case 1048590:
                            vidMsg = new VideoMessage();
                            vidMsg.setMsg(messageContent);
                            break;
                        default:
                            break;
                    }
                } else {
                    vidMsg = new VideoMessage();
                    vidMsg.setMsg(messageContent);
                }
            }
        }

        MessageContent sendContent = (vidMsg != null ? vidMsg : messageContent);
        boolean isGroup = type != null && type == Conversation.ConversationType.GROUP;
        // The readiness request goes only for group sends whose target is the current group, and
        // only once sendInterval seconds have passed. Its SendTimeCallback gets this dispatcher.
        if (isGroup && isCurrentGroup(targetId) && isIntervalElapsed()) {
            FamilyTaskReadyRequest readyRequest = new FamilyTaskReadyRequest(targetId, new SendTimeCallback(this));
            HttpManager.getInstance().send(readyRequest);
        }
        sender.send(type,targetId,sendContent,pushContent,extraJson,new IMManager.SendCallback() {
            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
                synchronized (msgListeners) {
                    Iterator<MsgListener> iterator = msgListeners.iterator();
                    while(iterator.hasNext()) {
                        MsgListener listener = iterator.next();
                        listener.onMsgStatus(msg, 265, progress);
                    }
                }
            }

            @Override
            public void onSuccess(Message message) {
                msg.onFinish();
                sendingMsgs.remove(msg.getTimeContent());
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode error) {
                if (error != null) {
                    LogHelper.fd("LETTER", error.name() + error.getMessage());
                }
                // Error codes are mapped for the message. 22406 passes through as is, 405 becomes
                // 258, and everything else, including a null error, becomes 261. The caller still
                // receives the raw error.
                int errorType = 261;
                if (error != null && 22406 == error.getValue()) {
                    errorType = error.getValue();
                } else if (error != null && 405 == error.getValue()) {
                    errorType = 258;
                }
                msg.onResult(errorType, false, null);
                sendingMsgs.remove(msg.getTimeContent());
                if (callback != null) {
                    callback.onError(message, error);
                }
            }
        });
    }

    /**
     * Builds the key from the two ids with concatStrings and looks it up in sendingMsgs. A hit
     * marks that message cancelled and returns true; the upload callbacks in sendBaseMsg check
     * this flag.
     */
    public boolean markMsgRead(String uid, String target) {
        String key = CommonStrings.concatStrings(uid, target);
        synchronized (sendingMsgs) {
            if (sendingMsgs.containsKey(key)) {
                BaseMsg msg = sendingMsgs.get(key);
                msg.cancelled.set(true);
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isLiveMode() {
        return CommonsSDK.isCheezProduct();
    }

    public void saveFamilyUpgrade(String gid) {
        // Stores the id under gid_family_upgrade, in both the editor and the cache, only when gid
        // is the account's prime family id. Any other gid is ignored.
        if (TextUtils.equals(UserSession.AccountManagerHolder.getAccount().primeFamilyId, gid)) {
            PrefsCache modelRepo = PrefsCache.getInstance(AppState.application);
            modelRepo.editor.putString("gid_family_upgrade", gid);
            modelRepo.put("gid_family_upgrade", (Object) gid);
        }
    }

    public void clearFamilyUpgrade() {
        PrefsCache modelRepo = PrefsCache.getInstance(AppState.application);
        // Clears by storing an empty string rather than removing the key.
        modelRepo.editor.putString("gid_family_upgrade", "");
        modelRepo.put("gid_family_upgrade", (Object) "");
    }

    public boolean hasUnreadInbox() {
        // True when the chat window host's level limit for argument 2 is above zero. pushNotify
        // and canNotify branch on this value.
        if (((ChatWindowHost) AppState.config).getLevelLimit(2) > 0) {
            return true;
        }
        return false;
    }

    /**
     * All three must hold to notify: hasUnreadInbox is false, isQuietModeOn returns true, and
     * isNotInQuietHours returns true for the current hour and minute. Any one failing returns
     * false.
     */
    public final boolean canNotify() {
        if (hasUnreadInbox()) {
            return false;
        }
        if (!disturbSettings.isQuietModeOn()) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (!disturbSettings.isNotInQuietHours(hour, minute)) {
            return false;
        }
        return true;
    }

    // True when no interval is set or at least sendInterval seconds passed since lastSendTime
    public boolean isIntervalElapsed() {
        if (sendInterval == 0L) {
            return true;
        }
        // Integer division floors the elapsed seconds. With sendInterval 30, a send made 29.9 s
        // ago gives 29, which is below 30, so the result is false.
        return (System.currentTimeMillis() - lastSendTime) / 1000L >= sendInterval;
    }

    // Checks the last 20 sends without recording a new one
    public boolean isRateLimited() {
        long now = System.currentTimeMillis();
        ArrayBlockingQueue<Long> queue = rateWindow.queue;
        Long oldest = queue.peek();
        // True only with a full window of 20 whose oldest entry is under 60000 ms old. For
        // example, 20 entries with the oldest 45 s back gives true; 19 entries always gives false.
        return queue.size() >= 20 && oldest != null && now - oldest < 60000L;
    }

    // Records a send and reports whether 20 sends happened within one minute
    public boolean recordAndCheckRate() {
        long now = System.currentTimeMillis();
        ArrayBlockingQueue<Long> queue = rateWindow.queue;
        // Peeked before the insert, so once the queue is full it is the entry about to be dropped.
        // For example, 20 entries with the oldest 50 s back means the 21st send drops it, and
        // 50000 < 60000 returns true.
        Long oldest = queue.peek();
        if (!queue.offer(now)) {
            queue.poll();
            queue.offer(now);
        }
        return queue.size() >= 20 && oldest != null && now - oldest < 60000L;
    }

    /**
     * Shows a system notification for an incoming private letter unless filters block it. When
     * hasUnreadInbox is true, listed chat types outside quiet hours go to the chat window host
     * instead. Any other message must pass canNotify, the type 26 check and the mute check.
     * notifyTappedEvent is passed to createNotification.
     */
    public void pushNotify(LetterMsg msg, int notifyTappedEvent) {
        if (!MsgFilters.isBlocked && !MsgFilters.isFilterOn) {
            boolean hasUnreadInbox = hasUnreadInbox();
            // Types 1, 5, 20, 14, 44, 45 and 1000 qualify for the in-window path. Quiet mode must
            // be on and the clock outside quiet hours, as tested by isNotInQuietHours.
            if (hasUnreadInbox && (msg.messageType == 1 || msg.messageType == 5 || msg.messageType == 20 || msg.messageType == 14 || msg.messageType == 44 || msg.messageType == 45 || msg.messageType == 1000)) {
                boolean notNeedDnd = false;
                if (disturbSettings.isQuietModeOn()) {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int minute = Calendar.getInstance().get(Calendar.MINUTE);
                    if (disturbSettings.isNotInQuietHours(hour, minute)) {
                        notNeedDnd = true;
                    }
                }
                if (notNeedDnd) {
                    ((ChatWindowHost) AppState.config).sendLetterMsg(msg.messageType, msg.senderId, msg.userName, msg.face, msg.content, msg.sentTime);
                    return;
                }
            }
            // When hasUnreadInbox is true canNotify is false, so a letter that skipped the
            // in-window path ends here.
            if (!canNotify()) {
                return;
            }
            // A type 26 letter whose extra JSON has type 2 is not shown. A missing type key or bad
            // JSON throws JSONException, which is caught, and the notification goes ahead.
            if (msg.messageType == 26 && !TextUtils.isEmpty(msg.extra)) {
                try {
                    JSONObject extraJson = new JSONObject(msg.extra);
                    if (extraJson.getInt("type") == 2) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Type 24 skips the per-sender mute check; every other type returns when kind 1 for
            // the sender is muted.
            if (msg.messageType != 24) {
                if (!CommonsSDK.isCheezProduct()) {
                    LiveMeCommonFlavor.isSupported();
                }
                if (NotificationSettings.Holder.INSTANCE.isMuted(1, msg.senderId)) {
                    return;
                }
            }
            UserInfo user = new UserInfo();
            user.userId = msg.senderId;
            // The icon comes from extra4 when set, otherwise from face. A relation for which
            // isBannedCodeA is true forces face.
            String icon = TextUtils.isEmpty(msg.extra4) ? msg.face : msg.extra4;
            user.userNickName = msg.userName;
            user.icon = AccountInfo.isBannedCodeA(msg.relation) ? msg.face : icon;
            user.level = msg.level;
            user.followStatus = msg.relation;
            user.verifyType = msg.verify;
            user.userType = 1;
            // Type 28 also reports the video id and the letter flag parsed from extra through
            // sendReportInfo before notifying.
            if (msg.messageType == 28) {
                String vid = AppHelper.parseVid(msg.extra);
                int reward = AppHelper.parseLetterFlag(msg.extra);
                LetterChatHelper.getInstance().impl.sendReportInfo(msg.senderId, vid, UserSession.AccountManagerHolder.getUid(), 0, 0, 0, 0, 8, 0, reward);
            }
            // Only type 28 forwards its extra to the notification; all others pass an empty
            // string.
            String extraJson = msg.messageType == 28 ? msg.extra : "";
            // For type 24 extra5 is hidden unless isBannedCodeA holds for the relation.
            boolean hideExtra = !AccountInfo.isBannedCodeA(msg.relation) && msg.messageType == 24;
            ((ChatWindowHost) AppState.config).createNotification(2, !TextUtils.isEmpty(msg.extra3) ? msg.extra3 : msg.userName, hideExtra ? "" : msg.extra5, msg.content, user, msg.messageType, notifyTappedEvent, extraJson);
        }
    }

    /**
     * Starts a group info request whose callback either sends the group message or schedules a
     * retry with fetchRetry plus one.
     */
    public void fetchGroupInfo(GroupInfo groupInfo, int fetchRetry) {
        GroupRequests.Holder.INSTANCE.requestGroupInfo(groupInfo.groupId, new GroupFetchCallback(this, groupInfo, fetchRetry)
        );
    }

    /**
     * Shows a system notification for a group message when canNotify holds and kind 4 for the
     * group is not muted. extra3 is the title when set; otherwise the kingdom or family text is
     * chosen by isCurrentGroup.
     */
    public void notifyGroupMsg(GroupMsg msg) {
        if (msg != null) {
            if (!canNotify()) {
                return;
            }
            if (!NotificationSettings.Holder.INSTANCE.isMuted(4, msg.groupId)) {
                String defaultExtra3 = AppState.getAppContext().getString(isCurrentGroup(msg.groupId) ? R.string.you_have_got_kingdom_message : R.string.you_have_got_fam_message);
                UserInfo user = new UserInfo();
                user.userInGroup = msg.groupId;
                user.userId = msg.senderId;
                user.userNickName = msg.userName;
                user.icon = msg.groupIcon;
                user.level = msg.level;
                user.followStatus = msg.relation;
                user.verifyType = msg.verify;
                user.userType = 4;
                String content = msg.content;
                // Type 1048614 shows a fixed daily family text instead of the message content.
                if (msg.messageType == 1048614) {
                    content = AppState.application.getString(R.string.family_daily_push);
                }
                ((ChatWindowHost) AppState.config).createNotification(4, !TextUtils.isEmpty(msg.extra3) ? msg.extra3 : defaultExtra3, msg.extra5, content, user, msg.messageType, -1, "");
            }
        }
    }

    /**
     * Offers the reward to system listeners from the last to the first. The first one whose
     * getRewardType returns 1 stops the walk; with no listeners nothing happens.
     */
    public void dispatchSittingReward(final SittingRewardMsgContent rewardMsg) {
        synchronized (sysListeners) {
            String log = "LetterDispatcher::dispatch " + sysListeners.size();
            for (int i = sysListeners.size() - 1 ; i >= 0; --i) {
                MsgVisitor visitor = sysListeners.get(i);
                if(visitor.getRewardType(rewardMsg) == 1) {
                    break;
                }
            }
        }
    }

    /**
     * Routes one received IM message by content class. Group notifications are handled by their
     * own content, system letters go to dispatchSysMsg, and sitting rewards go to listeners.
     * Image, voice, group text and letter text are turned into a BaseMsg and delivered through
     * onReceiveMessage unless the chat window host intercepts them first. Other content yields no
     * message and is dropped.
     */
    public void dispatch(final Message m) {
        CommonStrings.builderOf("message===================").append(m.toString()).toString();
        if (m.getContent() instanceof BaseNotificationMsgContent) {
            // Group notifications are ignored when CommonsSDK.isCheezProduct returns true; group
            // messages are ignored the same way further down.
            if (CommonsSDK.isCheezProduct()) {
                return;
            }
            BaseNotificationMsgContent groupMsg = (BaseNotificationMsgContent)m.getContent();
            groupMsg.setGroupNotificationReceiver(sysListeners);
            groupMsg.onReceiveGroupNotification(m);
            groupMsg.saveGroupNotification();
        } else if(m.getContent() instanceof LetterSysMsgContent) {
            dispatchSysMsg((LetterSysMsgContent)m.getContent());
        } else {
            // The host sees every remaining message first; returning true stops further handling.
            if(((ChatWindowHost) AppState.config).interceptMessage(m)) {
                return;
            }
            BaseMsg msg = null;
            final int replyMessageType = 27;
            if (m.getContent() instanceof ImageMessage) {
                // The BaseMsg is rebuilt from the JSON the sender put in the image's extra. A null
                // result drops the message.
                msg = AppHelper.parseBaseMsg(((ImageMessage) m.getContent()).getExtra());
                if (msg != null) {
                    msg.extra1 = AppHelper.imageMsgToJson((ImageMessage) m.getContent(), msg, 0, 0);
                    // The picture's row reads this JSON (its received address) from extra, as a sent
                    // picture's row does.
                    msg.extra = msg.extra1;
                }
            } else if (m.getContent() instanceof VoiceMessage) {
                msg = AppHelper.parseBaseMsg(((VoiceMessage) m.getContent()).getExtra());
                if (msg != null) {
                    // Voice messages get the voice details as JSON in extra1, like images do.
                    msg.extra1 = AppHelper.voiceMsgToJson((VoiceMessage) m.getContent(), msg);
                }
            } else if (m.getContent() instanceof GroupTxtMsgContent) {
                msg = ((GroupTxtMsgContent) m.getContent()).groupMsg;
            } else if (m.getContent() instanceof LetterTxtMsgContent) {
                msg = ((LetterTxtMsgContent) m.getContent()).letterMsg;
            }
            else if(m.getContent() instanceof SittingRewardMsgContent){
                SittingRewardMsgContent rewardMsg=(SittingRewardMsgContent) m.getContent();

                if(rewardMsg!=null) {
                    // A positive coin amount is added as an extra RewardBean of type -100. A null
                    // bean list is replaced by a new list holding only that bean.
                    if (rewardMsg.getRewardCoin() > 0) {
                        SittingRewardMsgContent.RewardBean bean = new SittingRewardMsgContent.RewardBean();
                        bean.type = -100;
                        bean.count = rewardMsg.getRewardCoin();
                        if (rewardMsg.getRewardBeanList() == null) {
                            ArrayList<SittingRewardMsgContent.RewardBean> list = new ArrayList<>();
                            list.add(bean);
                            rewardMsg.setRewardBeanList(list);
                        } else {
                            rewardMsg.getRewardBeanList().add(bean);
                        }
                    }
                    dispatchSittingReward(rewardMsg);
                }
                return;
            }
            if (msg != null) {
                LogHelper.d(MsgLogUtil.TAG, "dispatch msg : " + msg.toString());
                // Invalid messages are only logged.
                if (msg.isValid()) {
                    // Type 25 schedules a feed refresh and, for a LetterMsg, a push with tapped
                    // event 28. It is not passed to onReceiveMessage.
                    if (msg.messageType == 25) {
                        FeedRefresher.getInstance().scheduleRefresh(false, true);
                        if (msg instanceof LetterMsg) {
                            pushNotify((LetterMsg) msg, 28);
                        }
                    } else {
                        GameInfo record;
                        // Type 27 carries game JSON in extra1, which is replaced by the output of
                        // gameToJson. On JSONException the record stays null and gameToJson gets
                        // null.
                        if (msg.messageType == replyMessageType) {
                            record = null;
                            try {
                                JSONObject json = new JSONObject(msg.extra1);
                                GameInfo parsed = new GameInfo();
                                parsed.state = json.optInt("state", 1);
                                long sentTime = Long.valueOf(msg.sentTime);
                                // The expiry is sentTime in milliseconds plus timeout in seconds,
                                // with a timeout of 60 when the key is absent. For example,
                                // sentTime 1000000 and timeout 30 give 1030000. sentTime must be
                                // numeric text for Long.valueOf.
                                parsed.expireTime = json.optLong("timeout", 60L) * 1000L + sentTime;
                                parsed.timestamp = json.optString("timestamp");
                                JSONObject gameObj = json.optJSONObject("game");
                                if (gameObj != null) {
                                    parsed.gameId = gameObj.optString("game_id");
                                    parsed.title = gameObj.optString("title");
                                    parsed.gameUrl = gameObj.optString("game_url");
                                    parsed.pic = gameObj.optString("pic");
                                }
                                record = parsed;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            msg.extra1 = AppHelper.gameToJson(record);
                        }
                        // System listeners are attached before onReceiveMessage, so the message
                        // can reach them when it is received.
                        msg.setListeners(sysListeners);
                        if (msg instanceof GroupMsg) {
                            if (CommonsSDK.isCheezProduct()) {
                                return;
                            }

                            // The mention from the transport is copied onto the message. Type ALL
                            // sets atAll; any other type takes the user id list.
                            MentionedInfo mentioned = m.getContent().getMentionedInfo();
                            if (mentioned != null) {
                                if (mentioned.getType() == MentionedInfo.MentionedType.ALL) {
                                    msg.atAll = true;
                                } else {
                                    msg.atAll = false;
                                    msg.atUserIds = mentioned.getMentionedUserIdList();
                                }
                            }
                            // A group with no stored conversation state has its settings fetched
                            // first. Its disturb state, status and detail are saved, and only then
                            // is the message delivered.
                            if (NotificationSettings.Holder.INSTANCE.getConversationState(msg.groupId) == null) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.userId = msg.groupId;
                                GroupDetailBo kingDomDetailBo = new GroupDetailBo();
                                kingDomDetailBo.setUserInfo(userInfo);
                                final BaseMsg finalMsg = msg;
                                GroupRequests.Holder.INSTANCE.requestGroupSettings(kingDomDetailBo, new ResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Object objData) {
                                        // Success stores the mute state, sets status from getTop
                                        // and saves the detail before delivering. Result 2
                                        // delivers without storing; any other result never
                                        // delivers the message.
                                        if (resultCode == 1 && objData != null && objData instanceof GroupDetailBo) {
                                            GroupDetailBo groupDetailBo = (GroupDetailBo)objData;
                                            NotificationSettings.Holder.INSTANCE.setConversationState(groupDetailBo.getUserInfo().userType, finalMsg.groupId, groupDetailBo.getDisturb());
                                            setGroupStatus(finalMsg.groupId, groupDetailBo.getTop());
                                            String log = " netWork getDisturb(finalMsg.gid) " + NotificationSettings.Holder.INSTANCE.isMuted(groupDetailBo.getUserInfo().userType, finalMsg.groupId);
                                            String detailLog = " groupDetailBo = " + groupDetailBo;
                                            GroupRequests.Holder.INSTANCE.saveGroupDetail(groupDetailBo);
                                            finalMsg.onReceiveMessage(m);
                                        } else if(resultCode == 2) {
                                            finalMsg.onReceiveMessage(m);
                                        }
                                    }
                                });
                            } else {
                                msg.onReceiveMessage(m);
                            }
                        } else {
                            msg.onReceiveMessage(m);
                        }
                    }
                } else {
                    LogHelper.d(MsgLogUtil.TAG, "NotSupportLetter : " + msg.toString());
                }
            }
        }
    }

    /**
     * Handles one system letter. Some types are consumed at once (8, 9, and 2 with a disabled
     * PayPal jump). The rest pass through a fixed sequence: text fixes, an extra func_type check,
     * an optional dialog record, the listeners' type, the cache, an optional notification, a
     * report, and finally the chat window host.
     */
    public void dispatchSysMsg(LetterSysMsgContent sysMsg) {
        boolean nextListner = true;

        // Type 8 asks DataController for recent messages, using the content as the argument, and
        // stops.
        if(sysMsg.type == 8)
        {
            DataController.getInstance().requestRecentMessages(sysMsg.content);
            nextListner=false;
        }
        else if(sysMsg.type == 2 || sysMsg.type == 9)
        {
            if(sysMsg.type == 2) {
                List<LetterChatInfo.SysSkipInfo> list = LetterChatInfo.parseSysSkipInfos(sysMsg.extra);
                if (list != null) {
                    for (LetterChatInfo.SysSkipInfo info : list) {
                        if (info != null) {
                            // Only the first jump of type 13 is examined. If the PayPal remote
                            // status is anything but 1, the letter is dropped.
                            if (info.type == 13) {
                                if(AppUtils.getRemoteConfigInt("paypal", "paypal_status", 0) != 1) {
                                    nextListner = false;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            else if(sysMsg.type == 9)
            {
                // Type 9 posts its content as a LongParser event and stops.
                EventBus.getDefault().post(new LongParser(sysMsg.content));
                nextListner = false;
            }
        }

        if(nextListner == false)
            return;


        // Type 3 sets the host counter to 1500. Types 10 and 11 replace their content with local
        // text looked up by type.
        if(sysMsg.type == 3){
            ((ChatWindowHost) AppState.config).setCounter(1500);
        }else if(sysMsg.type==11 || sysMsg.type==10){
            sysMsg.content = LetterChatHelper.getInstance().impl.getMsgText(sysMsg.type);
        }

        // extra is tried as a JSON array. A positive func_type in the first object is stored on
        // the account with setDmclose. Non-array text throws JSONException, which is caught and
        // changes nothing.
        if(!TextUtils.isEmpty(sysMsg.extra)) {
            try {
                JSONArray jsonArray = new JSONArray(sysMsg.extra);
                if(jsonArray.length() > 0){
                    JSONObject item0 = jsonArray.optJSONObject(0);
                    if(item0!=null) {
                        final int funcType = item0.optInt("func_type");
                        if (funcType > 0) {
                            UserSession.AccountManagerHolder.getAccount().setDmclose(funcType);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A letter that asks for a window stops here when shouldShowDialog is false. Otherwise its
        // JSON is saved as the letter remind dialog info.
        if(!TextUtils.isEmpty(sysMsg.show_window)) {
            if(!sysMsg.shouldShowDialog())
                return;
            PrefsCache.getInstance(AppState.application).setLetterRemindDialogInfo(sysMsg.getJsonString());
        }
        int had;
        // Every listener is asked, from the last to the first, and each answer overwrites had. The
        // value kept is therefore from index 0, and had is 2 when no listeners are registered.
        synchronized (sysListeners) {
            had = 2;
            for (int i = sysListeners.size() - 1; i >= 0; --i) {
                MsgVisitor visitor = sysListeners.get(i);
                had = visitor.getSysType(sysMsg);
            }
        }

        DataController controller = DataController.getInstance();
        PureMsg pureMsg = new PureMsg(sysMsg, had);
        PureMsgListener pureMsgListener = controller.msgCache;
        // The cache listener may be null, and then the PureMsg is dropped.
        if (pureMsgListener != null) {
            pureMsgListener.onPureMsg(pureMsg);
        }
        CommonStrings.builderOf("sysLetter offon").append(sysMsg.offon).toString();
        // Notifies only when offon is not 1, hasUnreadInbox is false and the official letter
        // switch is on. Unlike canNotify, quiet mode being off also allows the notification.
        if (sysMsg.offon != 1 && !hasUnreadInbox() && PrefsCache.getInstance(AppState.application).isOfficialLetterOpened()) {
            boolean allowNextCreate = false;
            if (!disturbSettings.isQuietModeOn()) {
                allowNextCreate = true;
            } else {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                if (disturbSettings.isNotInQuietHours(hour, minute)) {
                    allowNextCreate = true;
                }
            }
            if (allowNextCreate) {
                String sid = sysMsg.sid;
                // A sender whose disturb setting is enabled gets no notification. The title is the
                // host's string for the sender id.
                if (!disturbSettings.isDisturbEnabled(sid)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = sysMsg.sid;
                    userInfo.userNickName = ((ChatWindowHost) AppState.config).getStringByKey(userInfo.userId);
                    userInfo.userType = 2;
                    ((ChatWindowHost) AppState.config).createNotification(1, userInfo.userNickName, "", sysMsg.content, userInfo, sysMsg.type, -1, "");
                }
            }
        }
        int state = LetterChatInfo.getMsgType(sysMsg);
        // Every letter that reaches this point is reported, whether or not a notification was
        // shown. Null time, source and uid are sent as empty strings.
        ReportEvent report=new HiveReport("kewl_pmessage_re");
        report.putSanitizedString("kid",sysMsg.time == null ? "" : sysMsg.time);
        int fromType= AppHelper.channelToType(sysMsg.sid);
        report.params.put("type1",fromType);
        report.params.put("type2",sysMsg.type);
        report.params.put("type3",state);
        String source=LetterChatInfo.parseReportSource(sysMsg.extra1);
        report.putSanitizedString("source",source == null ? "" : source);
        String uid=UserSession.AccountManagerHolder.getUid();
        report.putSanitizedString("userid2",uid == null ? "" : uid);
        report.flush();

        ((ChatWindowHost) AppState.config).handleSysMsg(sysMsg);
    }

}
