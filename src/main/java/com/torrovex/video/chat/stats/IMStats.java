/*
 * Keeps IM statistics in one process-wide instance, stored as longs in a single Bundle keyed by IM
 * type, live id and item. A read-write lock guards the Bundle, so readers can share access while a
 * writer has it alone. Flags are stored as 1 or 0, counters go through incrementStat, and times
 * come from SystemClock.elapsedRealtime, which counts from boot. markInit stores its timestamp
 * under type Unknown with an empty live id, so that timestamp belongs to no session.
 */
package com.torrovex.video.chat.stats;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMStats {
    public static IMStats instance = null;

    public enum IMType {
        Unknown,
        Rongyun,
        CMIM
    }

    public enum StatsItem {
        ConnectOK,
        JoinOK,
        Send,
        SendSucc,
        SendFail,
        Init,
        JoinTime,
        JoinSuccTime,
        ConnectedAtEntrance
    }

    public static final Object lock = new Object();

    /**
     * The instance is created under lock, so several threads calling at once for the first time
     * all get the same object.
     */
    public static IMStats getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new IMStats();
            }
        }
        return instance;
    }

    /**
     * For example, Rongyun, live id "42" and Send give the key "Rongyun:42:Send". A null live id
     * becomes the text null in the key.
     */
    public static String buildKey(IMType type, String liveid, StatsItem item) {
        return type + ":" + liveid + ":" + item;
    }

    public Bundle bundle = new Bundle();

    public ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    public final void putStat(IMType type, String liveid, StatsItem item, long value) {
        String key = buildKey(type, liveid, item);
        rwLock.writeLock().lock();
        bundle.putLong(key, value);
        rwLock.writeLock().unlock();
    }

    public final long getStat(IMType type, String liveid, StatsItem item, long def) {
        String key = buildKey(type, liveid, item);
        long ret;
        rwLock.readLock().lock();
        ret = bundle.getLong(key, def);
        rwLock.readLock().unlock();
        return ret;
    }

    public final int getStatInt(IMType type, String liveid, StatsItem item, int def) {
        // The long is cast to int, so a stored value outside the int range wraps.
        return (int)getStat(type, liveid, item, def);
    }

    public final int incrementStat(IMType type, String liveid, StatsItem item, int diff) {
        // The write lock is held across both the read and the write, which makes the increment
        // atomic. ReentrantReadWriteLock lets the thread that holds it take the read lock in
        // getStat and the write lock again in putStat.
        rwLock.writeLock().lock();
        try {
            // A counter that has never been set starts from 0, so the first call with diff 1
            // returns 1.
            int val = getStatInt(type, liveid, item, 0) + diff;
            putStat(type, liveid, item, val);
            return val;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    public void markInit() {
        putStat(IMType.Unknown, "", StatsItem.Init, SystemClock.elapsedRealtime());
    }

    public long getInitTime() {
        return getStat(IMType.Unknown, "", StatsItem.Init, 0);
    }

    public void setConnected(IMType type, String liveid, boolean connected) {
        String log = "[" + type + "][" + liveid + "] connect = " + connected;
        putStat(type, liveid, StatsItem.ConnectOK, connected ? 1 : 0);
    }

    public void setConnectedAtEntrance(IMType type, String liveid, boolean connected) {
        String log = "[" + type + "][" + liveid + "] connect at entrance = " + connected;
        putStat(type, liveid, StatsItem.ConnectedAtEntrance, connected ? 1 : 0);
    }

    public boolean isConnectedAtEntrance(IMType type, String liveid) {
        return getStatInt(type, liveid, StatsItem.ConnectedAtEntrance, 0) != 0;
    }

    public boolean isConnected(IMType type, String liveid) {
        return getStatInt(type, liveid, StatsItem.ConnectOK, 0) != 0;
    }

    /**
     * startTime must come from the elapsedRealtime clock, because JoinSuccTime is computed as now
     * minus startTime. Only the first successful join records times; once JoinTime is positive,
     * later joins leave both times alone but still overwrite JoinOK. For example, startTime 1000
     * and now 1600 store JoinTime 1600 and JoinSuccTime 600.
     */
    public void recordJoin(IMType type, String liveid, boolean succ, long startTime) {
        String log = "[" + type + "][" + liveid + "] join = " + succ;
        putStat(type, liveid, StatsItem.JoinOK, succ ? 1 : 0);

        if (succ) {
            long oldJoinTime = getJoinTime(type, liveid);
            if (oldJoinTime <= 0) {
                long now = SystemClock.elapsedRealtime();
                putStat(type, liveid, StatsItem.JoinTime, now);
                putStat(type, liveid, StatsItem.JoinSuccTime, now - startTime);
            }
        }
    }

    public boolean isJoined(IMType type, String liveid) {
        return getStatInt(type, liveid, StatsItem.JoinOK, 0) != 0;
    }

    public void recordSend(IMType type, String liveid) {
        int count = incrementStat(type, liveid, StatsItem.Send, 1);

        String log = "[" + type + "][" + liveid + "] send count = " + count;
    }

    public int getSendCount(IMType type, String liveid) {
        return getStatInt(type, liveid, StatsItem.Send, 0);
    }

    /**
     * Success and failure are counted separately, under SendSucc and SendFail.
     */
    public void recordSendResult(IMType type, String liveid, boolean succ) {
        StatsItem item;
        String logadd;
        if (succ) {
            item = StatsItem.SendSucc;
            logadd = "succ";
        } else {
            item = StatsItem.SendFail;
            logadd = "fail";
        }
        int count = incrementStat(type, liveid, item, 1);

        String log = "[" + type + "][" + liveid + "] send " + logadd + " count = " + count;
    }

    public int getSendResultCount(IMType type, String liveid, boolean succ) {
        return getStatInt(type, liveid, succ ? StatsItem.SendSucc : StatsItem.SendFail, 0);
    }

    /**
     * Removes every key for every type and live id, including the Init time.
     */
    public void clear() {
        rwLock.writeLock().lock();
        bundle.clear();
        rwLock.writeLock().unlock();
    }

    public long getJoinTime(IMType type, String liveid) {
        return getStat(type, liveid, StatsItem.JoinTime, 0);
    }

    public long getJoinSuccTime(IMType type, String liveid) {
        return getStat(type, liveid, StatsItem.JoinSuccTime, 0);
    }
}
