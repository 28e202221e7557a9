/*
 * Delivers received IM messages to a listener, either at once on the caller's thread or through
 * one background worker thread. While the worker is starting or running, dispatchReceiveMessage
 * queues each message in mWaitings. The worker moves the queued messages to mPendings and replays
 * each one through dispatchReceiveMessageNow. mWorkState drives the life cycle: start moves it
 * from 0 to 1, the worker moves it from 1 to 2 and loops while it stays 2, and stop moves 1 or 2
 * to 3, then waits for the worker to set 0. A message is delivered only when its owner matches the
 * user set by onUserLogin.
 */
package com.im.imlogic;

import android.text.TextUtils;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imtools.IMDebuger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息调度
 */
public final class IMMessageDispatcher {
    /**
     * Read without a lock in getInstance; volatile, so a thread that sees it non-null also sees
     * the constructed object.
     */
    public static volatile IMMessageDispatcher _singleton = null;

    /**
     * Holds the arguments of one queued dispatchReceiveMessage call so the worker can replay it;
     * packetSize, waitLength and bufferSize carry size, total and pageIndex, in that order, and
     * owner is the user ID current at queue time.
     */
    public static class IMDispatcherData {
        public String owner = null;
        public IMMsg msg = null;
        public int packetSize = 0;
        public int waitLength = 0;
        public int bufferSize = 0;
        public IMBridger.IMReceiveMessageListener listener = null;
    }

    /**
     * Set by start and cleared only by a stop that sees the worker finish; pushWaitMessage and
     * handleWaitings refuse work while it is null.
     */
    public Thread mWorkThread = null;
    /**
     * 0 stopped, 1 starting, 2 running, 3 stopping, as set by start, the worker and stop.
     */
    public AtomicInteger mWorkState = new AtomicInteger(0);
    /**
     * Filled by callers under its own monitor; it is also the object the worker waits on for new
     * entries.
     */
    public final List<IMDispatcherData> mWaitings = new ArrayList<IMDispatcherData>();
    /**
     * Taken from the head, so messages keep their arrival order.
     */
    public final List<IMDispatcherData> mPendings = new ArrayList<IMDispatcherData>();
    public String mCurrentUserID = null;

    public static IMMessageDispatcher getInstance() {
        if (null == _singleton) {
            synchronized (IMMessageDispatcher.class) {
                if (null == _singleton) {
                    _singleton = new IMMessageDispatcher();
                }
            }
        }
        return _singleton;
    }

    /**
     * One worker round: up to 333 ms replaying queued messages, then up to 167 ms waiting for new
     * ones.
     */
    private int handle() {
        handlePendings(333);
        handleWaitings(167);
        return 0;
    }

    private void handlePendings(int msTimeout) {
        long time = System.currentTimeMillis();
        // With 1000 messages that each take 1 ms, about 334 go out this round and the rest stay
        // queued for the next one.
        while (0 < mPendings.size() && Math.abs(System.currentTimeMillis() - time) <= msTimeout) {
            IMDispatcherData data = mPendings.remove(0);
            // A null entry ends the round early; it has already been removed, so it is not seen
            // again.
            if (null == data) {
                break;
            }
            // Uses the owner saved at queue time, so a message queued before a logout or a login
            // by another user fails the owner check and is only logged.
            dispatchReceiveMessageNow(data.owner, data.msg, data.packetSize, data.waitLength, data.bufferSize, data.listener);
        }
    }

    private void handleWaitings(int msTimeout) {
        // Same monitor as pushWaitMessage, so its notify can end the wait below.
        synchronized (mWaitings) {
            if (null == mWorkThread) {
                return;
            }
            // Sleeps only when nothing is queued; a notify ends the wait early, otherwise it times
            // out after msTimeout.
            if (0 >= mWaitings.size() && 0 < msTimeout) {
                try {
                    mWaitings.wait(msTimeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Moves the whole batch, in order, so callers can keep adding while the worker
            // replays.
            if (0 < mWaitings.size()) {
                mPendings.addAll(mWaitings);
                mWaitings.clear();
            }
        }
    }

    /**
     * Returns 0 when queued, -1 for null data, -2 with no worker thread, and -3 when the state is
     * neither 1 nor 2 (for example 3 during stop).
     */
    private int pushWaitMessage(IMDispatcherData data) {
        if (null == data) {
            return -1;
        }
        synchronized (mWaitings) {
            if (null == mWorkThread) {
                return -2;
            } else if (1 != mWorkState.get() && 2 != mWorkState.get()) {
                return -3;
            }
            mWaitings.add(data);
            mWaitings.notify();
        }
        return 0;
    }

    /**
     * Runs rounds until the state leaves 2, then reports 0 so that stop sees the end.
     */
    public final Runnable mWorkRunnable = new Runnable() {
        @Override
        public void run() {
            // Fails if stop has already set 3; the do-while still runs one round, and then its
            // condition ends the thread.
            mWorkState.compareAndSet(1, 2);

            do {
                long msTime = System.currentTimeMillis();
                handle();
                msTime = Math.abs(System.currentTimeMillis() - msTime);
                try {
                    // the longer a round took, the shorter the idle time before the next one
                    long idleTime = 30;
                    // Examples: a 3 ms round sleeps 45 ms, 7 ms sleeps 40, 10 to 19 ms sleeps 30,
                    // 25 ms sleeps 20, 35 ms sleeps 10, and 40 ms or more sleeps 5.
                    if (5 > msTime) {
                        idleTime += 15;
                    } else if (10 > msTime) {
                        idleTime += 10;
                    } else if (20 <= msTime) {
                        if (30 > msTime) {
                            idleTime -= 10;
                        } else if (40 > msTime) {
                            idleTime -= 20;
                        } else {
                            idleTime -= 25;
                        }
                    }
                    Thread.sleep(idleTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } while (2 == mWorkState.get());

            mWorkState.set(0);
        }
    };

    /**
     * Returns -1 for a null message, -2 for a null listener, -3 when the queue refuses the
     * message, and 0 otherwise; the listener's result is not passed back.
     */
    public int dispatchReceiveMessage(IMMsg msg, int size, int total, int pageIndex, IMBridger.IMReceiveMessageListener listener) {
        if (null == msg) {
            return -1;
        }
        if (null == listener) {
            return -2;
        }
        // With no worker starting or running, the message is handled synchronously on the caller's
        // thread.
        if (!isStarting() && !isStarted()) {
            dispatchReceiveMessageNow(mCurrentUserID, msg, size, total, pageIndex, listener);
        } else {
            IMDispatcherData data = new IMDispatcherData();
            data.owner = mCurrentUserID;
            data.msg = msg;
            data.packetSize = size;
            data.waitLength = total;
            data.bufferSize = pageIndex;
            data.listener = listener;
            if (0 != pushWaitMessage(data)) {
                return -3;
            }
        }
        return 0;
    }

    /**
     * Checks the owner, then routes by cmdType. Chatroom messages go straight to the listener.
     * Private, group and system messages first record a receive state by smsgid (category 3, 2 or
     * 4) and remove it when the listener returns non-zero. Debug subtypes go to IMDebuger instead
     * of the listener. Returns 0 whenever msg and listener are non-null, so results show only in
     * the log line.
     */
    public int dispatchReceiveMessageNow(String owner, IMMsg msg, int size, int total, int pageIndex, IMBridger.IMReceiveMessageListener listener) {
        if (null == msg) {
            return -1;
        }
        if (null == listener) {
            return -2;
        }
        // ret is the listener result, op the state-set result and ro the state-remove result; -1
        // means the step did not run, and a valid owner resets all three to 0.
        int ret = -1;
        int op = -1;
        int ro = -1;

        // Both IDs must be non-empty and equal; after onUserLogout the current ID is null, so
        // every message falls to the invalid-user branch.
        boolean isValidUserId = (!TextUtils.isEmpty(owner) && !TextUtils.isEmpty(mCurrentUserID) && mCurrentUserID.contentEquals(owner));
        if (isValidUserId) {
            ret = 0;
            op = 0;
            ro = 0;
        }
        String obtain = "IM_DISPATCH_THREAD_HANDLE_MESSAGE";
        if (isValidUserId && msg.isChatroomMessage()) {
            if (IMMsg.IM_SUBTYPE_DEBUG == msg.subType) {
                IMDebuger.handle(msg);
            } else {
                // The third argument is the current length of both queues from size().
                ret = listener.onIMReceiveMessageHandler(owner, msg, size(), size, total, pageIndex);
            }
        } else if (isValidUserId && msg.isPrivateMessage()) {
            op = IMDB.setReceiveMessageStateBySMsgID(3, msg.smsgid, 4);
            if (IMMsg.IM_SUBTYPE_DEBUG == msg.subType) {
                IMDebuger.handle(msg);
            } else {
                ret = listener.onIMReceiveMessageHandler(owner, msg, size(), size, total, pageIndex);
                // A non-zero listener result undoes the state recorded above.
                if (0 != ret) {
                    ro = IMDB.removeReceiveMessageStateBySMsgID(3, msg.smsgid, 4);
                }
            }
        } else if (isValidUserId && msg.isGroupMessage()) {
            op = IMDB.setReceiveMessageStateBySMsgID(2, msg.smsgid, 4);
            if (IMMsg.IM_SUBTYPE_DEBUG == msg.subType) {
                IMDebuger.handle(msg);
            } else {
                ret = listener.onIMReceiveMessageHandler(owner, msg, size(), size, total, pageIndex);
                if (0 != ret) {
                    ro = IMDB.removeReceiveMessageStateBySMsgID(2, msg.smsgid, 4);
                }
            }
        } else if (isValidUserId && msg.isSystemMessage()) {
            op = IMDB.setReceiveMessageStateBySMsgID(4, msg.smsgid, 4);
            if (IMMsg.IM_SUBTYPE_DEBUG == msg.subType) {
                IMDebuger.handle(msg);
            } else if (IMMsg.IM_SUBTYPE_PULL_LOG == msg.subType) {
                Map<String, String> params =
                        IMJsonHelper.toStringKVMap(msg.getMsgContent());
                if (null != params && 0 < params.size()) {
                    Map<String, String> filter = null;
                    Map<String, String> dirs = null;
                    // UPLOAD LOG
                    IMBridger.IMUploadLogFilterListener filterListener = IMBridger.mUploadLogFilterListener;
                    if (null != filterListener) {
                        // The app key is looked up as appArgs, then appargs; the filters stay null
                        // when no filter listener is registered.
                        String appID = params.get("appArgs");
                        if (null == appID) {
                            appID = params.get("appargs");
                        }
                        filter = filterListener.onIMUploadLogFilterFile(appID);
                        dirs = filterListener.onIMUploadLogFilterDirectory(appID);
                    }
                    IMBaseHelper.getInstance().uploadUserLogByParams(params, dirs, filter);
                }
            } else if (IMMsg.IM_SUBTYPE_TEXT == msg.subType) {
                ret = listener.onIMReceiveMessageHandler(owner, msg, size(), size, total, pageIndex);
                if (0 != ret) {
                    ro = IMDB.removeReceiveMessageStateBySMsgID(4, msg.smsgid, 4);
                }
            } else {
                // Unhandled system subtype: nothing is delivered or removed, but op still holds
                // the state-set result.
                obtain = "IM_DISPATCH_THREAD_HANDLE_UNKNOW_GROUP_MESSAGE";
            }
        } else {
            obtain = (isValidUserId ? "IM_DISPATCH_THREAD_HANDLE_UNKNOW_TYPE_MESSAGE" : "IM_DISPATCH_THREAD_HANDLE_INVALID_USERID");
        }
        // One line per dispatch; for example, RET(-1,-1,-1) marks a failed owner check and
        // RET(0,0,0) a chatroom message whose listener returned 0.
        IMCore.writeLogContent(true, obtain
                + "(" + owner + ")  "
                + "RET(" + ret + "," + op + "," + ro + ") "
                + "CMD(" + msg.cmdType + "," + msg.subType + "," + msg.getMsgType() + ") "
                + "ID(" + msg.cmsgid + "," + msg.smsgid + "," + msg.sequence + ") "
                + "TIME(" + msg.ctime + "," + msg.stime + ") "
                + "DBID(" + msg.dbid + ") "
                + "ORIGIN(" + msg.origin + ") "
                + "WAIT(" + size() + ")");
        return 0;
    }

    public boolean isStarted() {
        return (2 == mWorkState.get());
    }

    public boolean isStarting() {
        return (1 == mWorkState.get());
    }

    /**
     * A null or empty ID is ignored, so the previous user stays current.
     */
    public void onUserLogin(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            mCurrentUserID = userID;
        }
    }

    public void onUserLogout() {
        mCurrentUserID = null;
    }

    /**
     * Counts both queues, so a message counts until the worker has replayed it.
     */
    public int size() {
        synchronized (this) {
            int length = 0;
            length += mWaitings.size();
            length += mPendings.size();
            return length;
        }
    }

    public int start() {
        // A worker that is already starting or running counts as success.
        if (isStarting() || isStarted()) {
            return 0;
        }

        synchronized (this) {
            // A thread left by a stop that timed out blocks a restart until a later stop sees it
            // finish.
            if (null != mWorkThread) {
                return -2;
            }
            if (!mWorkState.compareAndSet(0, 1)) {
                return -3;
            }
            IMCore.writeLogContent(true, "IM_DISPATCH_THREAD_STARTING");
            mWorkThread = new Thread(mWorkRunnable);
            mWorkThread.setName("IM_DISPATCH_THREAD");
            mWorkThread.start();
        }
        return 0;
    }

    /**
     * Asks the worker to end and polls every 100 ms, up to msTimeout, for state 0. Returns 0 when
     * nothing was running, when a stop is already under way, or when the worker finished, and -1
     * while the worker still runs.
     */
    public int stop(int msTimeout) {
        synchronized (this) {
            if (null == mWorkThread) {
                return 0;
            } else if (mWorkState.compareAndSet(0, 0)) {
                return 0;
            } else if (!mWorkState.compareAndSet(1, 3) && !mWorkState.compareAndSet(2, 3)) {
                return 0;
            }
        }

        IMCore.writeLogContent(true, "IM_DISPATCH_THREAD_STOPING");
        do {
            if (null == mWorkThread) {
                break;
            }
            long time = System.currentTimeMillis();
            // For example, an msTimeout of 1000 allows about ten 100 ms sleeps before giving up.
            while (Math.abs(System.currentTimeMillis() - time) <= msTimeout) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (0 == mWorkState.get()) {
                    break;
                }
            }
        } while (false);

        // Timed out: mWorkThread is kept so that start refuses to launch a second worker.
        if (0 != mWorkState.get()) {
            if (null != mWorkThread) {
                return -1;
            }
        }
        // The worker has finished, so the thread and the current user are cleared for a later
        // start and onUserLogin.
        mWorkThread = null;

        mCurrentUserID = null;
        return 0;
    }
}
