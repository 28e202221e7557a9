// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IM's work, run by the SDK's work thread: signs the user in at the chat host (with the IM
 * token the app fetched for the user), keeps the chat room state and tells the chat server which
 * room the user is in, sends the messages and reports them to the send listeners, and takes the
 * messages waiting for the user from the chat server, handing them to the receive listeners.
 * Messages sent before the sign-in wait until it is done.
 */
public class IMLogic {
    /** How often the chat server is asked for the messages waiting for the user (ms). */
    private static final long POLL_INTERVAL = 300L;
    /** How long after a failed sign-in the next one is tried (ms). */
    private static final long SIGN_IN_INTERVAL = 1000L;

    /** The unread total the app last set. */
    public int mUnReadMsgTotal;

    private IMConfig mConfig;
    private volatile String mUserID;
    private volatile boolean mAuthed;
    private long mNextPoll;
    private long mNextSignIn;
    private final IMRoomState mRoomState = new IMRoomState();
    private final LinkedBlockingQueue<Runnable> mTasks = new LinkedBlockingQueue<>();
    /** Sends that wait for the sign-in. */
    private final List<Runnable> mUnsent = new ArrayList<>();

    public int initialize(IMConfig config) {
        if (config == null) {
            return -1;
        }
        mConfig = config;
        return 0;
    }

    /**
     * One pass of the work loop: while the network is there (state -2 means none) signs in a
     * logged-in user, or takes the messages waiting for the signed-in one; then runs the queued
     * operations, waiting up to 100 ms for one.
     */
    public void handle(int networkState) {
        String uid = mUserID;
        if (uid != null && networkState != -2) {
            if (!mAuthed) {
                signIn(uid);
            } else if (System.currentTimeMillis() >= mNextPoll) {
                mNextPoll = System.currentTimeMillis() + POLL_INTERVAL;
                receive(uid);
            }
        }
        try {
            Runnable task = mTasks.poll(100, TimeUnit.MILLISECONDS);
            while (task != null) {
                task.run();
                task = mTasks.poll();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The chat host's base URL (the one LVIMSDK.setHost named), from the sign-in URL. */
    private String host() {
        String login = mConfig.mIsDebugMode ? mConfig.mIMQueryConfigURL_DEBUG : mConfig.mIMQueryConfigURL;
        return login.substring(0, login.length() - "/api/rest/login".length());
    }

    /**
     * A form POST to the chat host as uid with the IM token; the answer's JSON, or null when
     * the host could not be reached.
     */
    private JSONObject call(String url, String uid, Map<String, String> params) {
        IMHttpRequest request = new IMHttpRequest();
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParams = params;
        params.put("appId", String.valueOf(IMCore.sAppID));
        params.put("deviceId", String.valueOf(IMCore.sDeviceID));
        params.put("userId", uid);
        params.put("token", String.valueOf(IMCore.sToken));
        IMHttpResponse response = IMHttpHelper.execute(request);
        if (response.mErrorCode != 0 || response.mResponseCode != 200) {
            IMCore.writeLogContent(true, "IM_HTTP_FAILED(" + response.mResponseCode + ") " + url + " " + response.mErrorMsg);
            return null;
        }
        try {
            return new JSONObject(response.getStringContent());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts a file (its bytes in Base64) of a kind (image, audio, crash) to the chat host's file store as the
     * signed-in user; the link it is served from, or null when the host did not take it.
     */
    public String upload(String kind, String name, byte[] bytes) {
        Map<String, String> params = new HashMap<>();
        params.put("kind", kind);
        params.put("name", name);
        params.put("file", com.im.imlogic.utils.Base64Utils.encode(bytes));
        JSONObject answer = mUserID == null ? null : call(host() + "/chat/rest/upload", mUserID, params);
        JSONObject data = answer == null || answer.optInt("status") != 200 ? null : answer.optJSONObject("data");
        return data == null ? null : data.optString("url", null);
    }

    /**
     * Signs uid in at the chat host: without an IM token for uid the app is asked for one; a
     * refused token is dropped (the app is told it expired); then the waiting sends go out.
     */
    private void signIn(String uid) {
        if (System.currentTimeMillis() < mNextSignIn) {
            return;
        }
        mNextSignIn = System.currentTimeMillis() + SIGN_IN_INTERVAL;
        IMBridger.IMModuleEventListener listener = IMBridger.mEventListener;
        String token = IMCore.sToken;
        if (token == null || token.isEmpty() || !uid.equals(IMCore.sTokenUser)) {
            if (listener != null) {
                listener.onQueryIMToken();
            }
            return;
        }
        String url = mConfig.mIsDebugMode ? mConfig.mIMQueryConfigURL_DEBUG : mConfig.mIMQueryConfigURL;
        JSONObject answer = call(url, uid, new HashMap<String, String>());
        if (answer == null || !uid.equals(mUserID)) {
            return;
        }
        if (answer.optInt("status") != 200) {
            IMCore.writeLogContent(true, "IM_AUTH_FAILED UID(" + uid + ") " + answer.optString("msg"));
            IMCore.setIMToken(null, null);
            if (listener != null) {
                listener.onIMTokenExpired(token, String.valueOf(System.currentTimeMillis()), uid);
            }
            return;
        }
        mAuthed = true;
        IMCore.setAuthed(true);
        IMCore.writeLogContent(true, "IM_AUTH_SUCCEED UID(" + uid + ")");
        synchronized (mRoomState) {
            if (mRoomState.mRoomID != null && mRoomState.mState != IMRoomState.STATE_LEAVED) {
                tellRoom(uid, mRoomState.mRoomID, true);
            }
        }
        synchronized (mUnsent) {
            mTasks.addAll(mUnsent);
            mUnsent.clear();
        }
        if (listener != null) {
            listener.onIMAuthSucceed(String.valueOf(System.currentTimeMillis()), uid, 0L);
        }
    }

    /**
     * Takes the messages waiting for uid at the chat server: those of the current chat room go to
     * the room's receive listener, the others are stored and go to the global one.
     */
    private void receive(String uid) {
        String url = mConfig.mIsDebugMode ? mConfig.mIMQueryUnReadMessageURL_DEBUG : mConfig.mIMQueryUnReadMessageURL;
        JSONObject answer = call(url, uid, new HashMap<String, String>());
        if (answer == null) {
            return;
        }
        if (answer.optInt("status") != 200) {
            // The server no longer knows the sign-in: sign in again.
            mAuthed = false;
            IMCore.setAuthed(false);
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        JSONArray msgs = data == null ? null : data.optJSONArray("msgs");
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            IMMsg msg = IMMsg.fromJsonObject(msgs.optJSONObject(i));
            IMCore.writeLogContent(true, "IM_RECEIVE_MESSAGE CMD(" + msg.cmdType + "," + msg.subType + ") FROM("
                    + msg.fromID + ") TO(" + msg.toID + ")");
            if (msg.isChatroomMessage()) {
                IMBridger.IMReceiveMessageListener room = IMBridger.mChatroomReceiveMessageListener;
                if (room != null && msg.toID.equals(getCurrentRoomState().mRoomID)) {
                    IMMessageDispatcher.getInstance().dispatchReceiveMessage(msg, 1, msgs.length(), 0, room);
                }
                continue;
            }
            IMBridger.IMReceiveMessageListener receiver = IMBridger.mGlobalReceiveMessageListener;
            if (IMDB.insertMessage(uid, msg, 0) > 0 && receiver != null) {
                IMMessageDispatcher.getInstance().dispatchReceiveMessage(msg, 1, msgs.length(), 0, receiver);
            }
        }
    }

    /** Tells the chat server that uid joined (or left) chat room rid; true when it took it. */
    private boolean tellRoom(String uid, String rid, boolean join) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        JSONObject answer = call(host() + (join ? "/chat/rest/joinroom" : "/chat/rest/leaveroom"), uid, params);
        return answer != null && answer.optInt("status") == 200;
    }

    public void disconnect(boolean notify) {
        mAuthed = false;
        IMCore.setAuthed(false);
    }

    public void onNetworkStateChanged(int type, boolean available, int wifiStrengths, int mobileStrengths) {
        IMCore.writeLogContent(true, "IM_NETWORK_CHANGED TYPE(" + type + ") AVAILABLE(" + available + ")");
    }

    public int onUserLogin(String uid, boolean reconnect, String country) {
        if (uid == null || uid.isEmpty()) {
            return -1;
        }
        mUserID = uid;
        mAuthed = false;
        mNextSignIn = 0L;
        return 0;
    }

    public int onUserLogout(long waitTimeout) {
        mUserID = null;
        mAuthed = false;
        IMCore.setAuthed(false);
        mTasks.clear();
        synchronized (mUnsent) {
            mUnsent.clear();
        }
        synchronized (mRoomState) {
            mRoomState.mRoomID = null;
            mRoomState.mState = IMRoomState.STATE_NONE;
        }
        return 0;
    }

    public boolean isAuthed() {
        return mAuthed;
    }

    public boolean isConnected() {
        return mAuthed;
    }

    public IMRoomState getCurrentRoomState() {
        synchronized (mRoomState) {
            return mRoomState.copy();
        }
    }

    public int joinChatroom(String rid, Object userData, IMBridger.IMSendMessageListener listener) {
        return roomOperation(rid, IMRoomState.STATE_JOINED, userData, listener);
    }

    public int createChatroom(String rid, Object userData, IMBridger.IMSendMessageListener listener) {
        return roomOperation(rid, IMRoomState.STATE_CREATED, userData, listener);
    }

    public int leaveChatroom(final String rid, final Object userData, final IMBridger.IMSendMessageListener listener) {
        synchronized (mRoomState) {
            if (rid.equals(mRoomState.mRoomID)) {
                mRoomState.mState = IMRoomState.STATE_LEAVING;
            }
        }
        final String uid = mUserID;
        mTasks.add(new Runnable() {
            @Override
            public void run() {
                if (uid != null && mAuthed) {
                    tellRoom(uid, rid, false);
                }
                synchronized (mRoomState) {
                    if (rid.equals(mRoomState.mRoomID)) {
                        mRoomState.mState = IMRoomState.STATE_LEAVED;
                    }
                }
                if (listener != null) {
                    listener.onIMSendMessageCallback(0, rid, null, userData);
                }
            }
        });
        return 0;
    }

    /**
     * Join or create: the room becomes the current one (the chat server learns it now, or at the
     * sign-in); needs a logged-in user (-1).
     */
    private int roomOperation(final String rid, final int state, final Object userData,
            final IMBridger.IMSendMessageListener listener) {
        final String uid = mUserID;
        if (uid == null) {
            return -1;
        }
        synchronized (mRoomState) {
            mRoomState.mRoomID = rid;
            mRoomState.mState = IMRoomState.STATE_JOINING;
        }
        mTasks.add(new Runnable() {
            @Override
            public void run() {
                if (mAuthed) {
                    tellRoom(uid, rid, true);
                }
                synchronized (mRoomState) {
                    if (rid.equals(mRoomState.mRoomID)) {
                        mRoomState.mState = state;
                    }
                }
                if (listener != null) {
                    listener.onIMSendMessageCallback(0, rid, null, userData);
                }
            }
        });
        return 0;
    }

    /**
     * Sends msg from the user through the chat server, which stamps it and passes it on (to the
     * user, the group's members or the room's other members); a sent private or group message is
     * stored; the result goes to listener. -1 without a logged-in user, -2 when the feature is
     * switched off.
     */
    public int sendMessage(final IMMsg msg, final Object userData, final IMBridger.IMSendMessageListener listener) {
        final String uid = mUserID;
        if (uid == null) {
            return -1;
        }
        if (mConfig != null && ((msg.isPrivateMessage() && !mConfig.mIsPrivateEnabled)
                || (msg.isGroupMessage() && !mConfig.mIsGroupEnabled)
                || (msg.isChatroomMessage() && !mConfig.mIsChatroomEnabled))) {
            return -2;
        }
        msg.fromID = uid;
        msg.ctime = System.currentTimeMillis();
        msg.cmsgid = msg.ctime;
        Runnable send = new Runnable() {
            @Override
            public void run() {
                if (!mAuthed) {
                    synchronized (mUnsent) {
                        mUnsent.add(this);
                    }
                    return;
                }
                int ecode = -3;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("msg", IMBaseHelper.toJson(msg).toString());
                    JSONObject answer = call(host() + "/chat/rest/sendmsg", uid, params);
                    JSONObject data = answer == null ? null : answer.optJSONObject("data");
                    if (data != null && answer.optInt("status") == 200) {
                        msg.smsgid = data.optLong("msgId");
                        msg.stime = data.optLong("serverTime");
                        msg.isReaded = 1;
                        // Room messages are live traffic, not chat history: they are not stored.
                        ecode = msg.isChatroomMessage() || IMDB.insertMessage(uid, msg, 0) > 0 ? 0 : -3;
                    }
                } catch (Exception e) {
                    IMCore.writeLogContent(true, "IM_SEND_MESSAGE_ERROR " + e);
                }
                IMCore.writeLogContent(true, "IM_SEND_MESSAGE ECODE(" + ecode + ") CMD(" + msg.cmdType + "," + msg.subType
                        + ") FROM(" + msg.fromID + ") TO(" + msg.toID + ")");
                if (listener != null) {
                    listener.onIMSendMessageCallback(ecode, msg.toID, msg, userData);
                }
            }
        };
        mTasks.add(send);
        return 0;
    }

    /** Messages over HTTP go through the IM server's HTTP relay, which the chat host does not offer: -100. */
    public int sendHttpMessage(String url, String method, String params, int timeout, int retry, Object userData,
            IMBridger.IMSendMessageListener listener) {
        return -100;
    }
}
