package com.im.imlogic;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The IM's work on this device, run by the SDK's work thread: signs the user in, keeps the chat
 * room state, stores the messages sent and reports them to the send listeners, hands messages
 * addressed to the user to the receive listener, and counts what is unread. No server is
 * contacted: what is sent is stored here.
 */
public class IMLogic {
    /** The unread total the app last set. */
    public int mUnReadMsgTotal;

    private IMConfig mConfig;
    private volatile String mUserID;
    private volatile boolean mAuthed;
    private final IMRoomState mRoomState = new IMRoomState();
    private final LinkedBlockingQueue<Runnable> mTasks = new LinkedBlockingQueue<>();

    public int initialize(IMConfig config) {
        if (config == null) {
            return -1;
        }
        mConfig = config;
        return 0;
    }

    /**
     * One pass of the work loop: signs in a logged-in user while the network is there (state -2
     * means none), then runs the queued operations, waiting up to 100 ms for one.
     */
    public void handle(int networkState) {
        String uid = mUserID;
        if (uid != null && !mAuthed && networkState != -2) {
            mAuthed = true;
            IMCore.setAuthed(true);
            IMCore.writeLogContent(true, "IM_AUTH_SUCCEED UID(" + uid + ")");
            IMBridger.IMModuleEventListener listener = IMBridger.mEventListener;
            if (listener != null) {
                listener.onIMAuthSucceed(String.valueOf(System.currentTimeMillis()), uid, 0L);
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
        return 0;
    }

    public int onUserLogout(long waitTimeout) {
        mUserID = null;
        mAuthed = false;
        IMCore.setAuthed(false);
        mTasks.clear();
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
        mTasks.add(new Runnable() {
            @Override
            public void run() {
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

    /** Join or create: the room becomes the current one; needs a signed-in user (-1). */
    private int roomOperation(final String rid, final int state, final Object userData,
            final IMBridger.IMSendMessageListener listener) {
        if (mUserID == null) {
            return -1;
        }
        synchronized (mRoomState) {
            mRoomState.mRoomID = rid;
            mRoomState.mState = IMRoomState.STATE_JOINING;
        }
        mTasks.add(new Runnable() {
            @Override
            public void run() {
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
     * Sends msg from the user: it is stamped, stored and reported to listener; a private message to
     * the user themself also reaches the receive listener. -1 without a signed-in user, -2 when
     * the feature is switched off.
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
        mTasks.add(new Runnable() {
            @Override
            public void run() {
                msg.stime = System.currentTimeMillis();
                msg.isReaded = 1;
                // Room messages are live traffic, not chat history: they are not stored.
                int ecode = msg.isChatroomMessage() || IMDB.insertMessage(uid, msg, 0) > 0 ? 0 : -3;
                IMCore.writeLogContent(true, "IM_SEND_MESSAGE ECODE(" + ecode + ") CMD(" + msg.cmdType + "," + msg.subType
                        + ") FROM(" + msg.fromID + ") TO(" + msg.toID + ")");
                if (listener != null) {
                    listener.onIMSendMessageCallback(ecode, msg.toID, msg, userData);
                }
                IMBridger.IMReceiveMessageListener receiver = IMBridger.mGlobalReceiveMessageListener;
                if (ecode == 0 && msg.isPrivateMessage() && uid.equals(msg.toID) && receiver != null) {
                    IMMessageDispatcher.getInstance().dispatchReceiveMessage(msg, 1, 1, 0, receiver);
                }
            }
        });
        return 0;
    }

    /** Messages over HTTP go through the IM server, which this device has not: -100. */
    public int sendHttpMessage(String url, String method, String params, int timeout, int retry, Object userData,
            IMBridger.IMSendMessageListener listener) {
        return -100;
    }
}
