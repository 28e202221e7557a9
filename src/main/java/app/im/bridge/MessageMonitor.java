/*
 * Collects per-chatroom delivery statistics for a fixed set of message types and sends them as
 * tracking events. The shared instance is told when a room is entered and left. Each incoming
 * message goes through `onMessage` to `recordMessage`, which counts it only if it belongs to the
 * current room. `reportStats` stamps each entry with report time, duration, clock skew and a
 * room-type count, then emits it through `sendStats`. `onMessage` also sends a one-off delay
 * event, built from the send tick inside a chatroom stat message. Room identity, counters and
 * `statsList` are shared state, updated inside `synchronized (this)`.
 */
package app.im.bridge;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.util.NtpClock;

import com.im.imcore.IMCore;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMonitor {

    /**
     * One accumulator per watched message type; its fields map one-to-one onto the keys written by
     * `sendStats`.
     */
    public static class MsgStats {
        public byte      roomType            = 0;
        public byte      direction           = 0;

        public String    roomKey             = null;
        public String    roomId              = null;

        /**
         * Set by `enterRoom` and used by `reportStats` as the start of the reporting window; e.g.
         * entering at 1000 and reporting at 61000 gives a `reportDuration` of 60000.
         */
        public long      roomChangeTime      = 0;
        public long      reportTime          = 0;
        public long      reportDuration      = 0;
        /**
         * `NtpClock` time minus local wall-clock time at report; e.g. if `NtpClock` reads 1500 ms
         * ahead of the local clock, this holds 1500.
         */
        public long      clockSkew           = 0;

        /**
         * The first* fields are written only while still zero, so they keep the first counted
         * message; the last* fields are overwritten by every counted message.
         */
        public long      firstSendTime       = 0;
        public long      firstRecvTime       = 0;
        public long      lastSendTime        = 0;
        public long      lastRecvTime        = 0;

        public int       netChanges          = 0;
        public int       connChanges         = 0;

        public int       msgTotal            = 0;
        public int       msgSuccess          = 0;
        public int       msgFailed           = 0;

        public String    msgType             = null;
        /**
         * Filled at report time from `firstTypeCount` or `secondTypeCount`, chosen by this entry's
         * `roomType`.
         */
        public long      typeCount           = 0;

        public MsgStats() {

        }
    }

    public MessageMonitor() {

        // Seeds the eight watched entries so `recordMessage` has something to match before the
        // first reset.
        initStatList();
    }

    public int        roomType          ;
    public String     roomKey           ;
    public String     roomId            ;
    /**
     * Room-wide counters bumped by `incrementCount` for room type 1 and 2 respectively; zeroed on
     * room entry and reset.
     */
    public volatile long firstTypeCount  = 0;
    public volatile long secondTypeCount = 0;
    /**
     * Latch that lets the delay event fire at most once per room; `leaveRoom` and `reset` clear
     * it.
     */
    public boolean delayReported        ;
    public List<MsgStats> statsList        = new ArrayList<>();

    public static volatile MessageMonitor instance = null;
    /**
     * Double-checked locking on the volatile field creates the instance lazily and at most once.
     */
    public static MessageMonitor getInstance() {

        if (null == instance) {
            synchronized (MessageMonitor.class) {
                if (null == instance) {
                    instance = new MessageMonitor();
                }
            }
        }

        return instance;
    }

    /**
     * Appends without clearing, so calling it again without clearing first would add duplicate
     * entries; `reset` clears the list before calling it, and `recordMessage` stops at the first
     * match, so a duplicate would never be counted.
     */
    public final void initStatList() {
        MsgStats stats = null;

        stats = new MsgStats();
        stats.msgType = "app:joinchatroommsgcontent";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:giftmsgcontent";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:starmsgcontent";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:danmakumsgcontent";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:pkgamematchmsg";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:pkgameallreadymsg";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "app:pkgamegameendymsg";
        statsList.add(stats);

        stats = new MsgStats();
        stats.msgType = "liveme:pkgamematchmsg";
        statsList.add(stats);
    }

    /**
     * Returns the monitor to its out-of-room state and rebuilds `statsList` with fresh, zeroed
     * entries, so the next room starts counting from zero.
     */
    public void reset() {

        synchronized (this) {
            roomType          = 0;
            roomKey           = null;
            roomId            = null;
            firstTypeCount    = 0;
            secondTypeCount   = 0;
            delayReported     = false;

            statsList.clear();

            initStatList();
        }
    }

    /**
     * "In a room" needs all three: type 1 or 2, a non-empty key and a non-empty id; e.g.
     * `roomType` 3 with valid key and id still counts as not in a room.
     */
    public boolean isNotInRoom() {

        synchronized (this) {

            if (1 != roomType && 2 != roomType) {
                return true;
            }

            if (null == roomKey || roomKey.isEmpty()) {
                return true;
            }

            if (null == roomId || roomId.isEmpty()) {
                return true;
            }

            return false;
        }
    }

    // Events
    public void incrementCount(int roomType) {

        // Any room type other than 1 or 2 is ignored.
        synchronized (this) {
            if (1 == roomType) {
                ++firstTypeCount;
            } else if (2 == roomType) {
                ++secondTypeCount;
            }
        }
    }

    public void onMessage(IMMsg msg, int imType) {

        // Null or invalid messages are neither timed nor counted.
        if (null == msg || msg.invalid()) {
            return;
        }

        if (!delayReported) {
            // The `do { } while (false)` block lets each failed check `break` straight to the
            // recording step, so rejected messages are still counted.
            do {

                if (!msg.isChatroomMessage()) {
                    break;
                }

                final String msgTypeID = msg.getMsgType();
                final String strType = "app:livestatmsgcontent";
                // Only chatroom messages of this stat type carry the send tick used for the delay
                // measurement.
                if (!strType.contentEquals(msgTypeID)) {
                    break;
                }

                Map<String, String> map = IMJsonHelper.toStringKVMap(msg.msgContent);
                if (null == map || map.isEmpty()) {
                    break;
                }
                // The tick key is accepted in either casing, with the camel-case form checked
                // first.
                String mapText = map.get("utcTick");
                if (null == mapText) {
                    mapText = map.get("utctick");
                }
                if (null == mapText || mapText.isEmpty()) {
                    break;
                }

                final long sendTime;
                try {
                    sendTime = Long.parseLong(mapText);
                } catch (NumberFormatException e) {
                    break;
                }
                // A tick that fails to parse, a non-positive tick or a non-positive clock reading
                // all leave the latch unset, so a later stat message can still produce the event.
                if (sendTime <= 0) {
                    break;
                }

                final long currTime = NtpClock.currentTime();
                if (currTime <= 0) {
                    break;
                }

                delayReported = true;
                HashMap<String, String> delayParams = new HashMap<>();
                delayParams.put("imtype", imType + "");
                // Delay is the `NtpClock` time minus the sender's tick; e.g. tick 1000000 and
                // clock 1000250 give "250".
                delayParams.put("delaytime", currTime - sendTime + "");
                delayParams.put("liveid2", msg.toID + "");
                ChatWindowHost host = (ChatWindowHost) AppState.config;
                host.trackEvent("kewl_rongcloud_delaytime" , delayParams, true, true, false);
            } while (false);
        }

        // Receive time for statistics uses the local clock, unlike the delay above, which uses
        // `NtpClock`.
        final long currTime = System.currentTimeMillis();

        recordMessage(msg.toID, msg.getMsgType(), msg.stime, currTime);
    }

    // Tracking
    public void recordMessage(String roomId, String msgType, long sendTime, long recvTime) {

        // Messages without a room id or type are dropped before taking the lock.
        if (null == roomId || roomId.isEmpty()) {
            return;
        }

        if (null == msgType || msgType.isEmpty()) {
            return;
        }

        synchronized (this) {

            // Messages for any room other than the current one are ignored, including every
            // message while no room is set.
            if (null == this.roomId || !roomId.contentEquals(this.roomId)) {
                return;
            }

            if (statsList.isEmpty()) {
                return;
            }

            for (int i = 0; i < statsList.size(); ++i) {
                MsgStats stats = statsList.get(i);

                if (!msgType.contentEquals(stats.msgType)){
                    continue;
                }

                ++stats.msgTotal;

                stats.lastSendTime = sendTime;
                // A non-positive receive time is replaced by the current local time.
                stats.lastRecvTime = (recvTime   >  0  ? recvTime : System.currentTimeMillis());
                if (0 == stats.firstSendTime) {
                    stats.firstSendTime = stats.lastSendTime;
                }
                if (0 == stats.firstRecvTime) {
                    stats.firstRecvTime = stats.lastRecvTime;
                }
                break;
            }
        }
    }

    public void enterRoom(String roomKey, String roomId, int roomType) {

        // Invalid arguments are ignored and the previous room stays in effect.
        if (null == roomKey || roomKey.isEmpty()) {
            return;
        }

        if (null == roomId || roomId.isEmpty()) {
            return;
        }

        if (1 != roomType && 2 != roomType) {
            return;
        }

        // When already in a room, re-entering the same key, id and type is a no-op. Any difference
        // first flushes and resets the old room's statistics through `reportStats(true)` before
        // the new room overwrites them.
        if (!isNotInRoom()) {
            if (null != this.roomKey && roomKey.contentEquals(this.roomKey)) {
                if (null != this.roomId && roomId.contentEquals(this.roomId)) {
                    if (roomType == this.roomType) {
                        return;
                    }
                    else {
                        reportStats(true);
                    }
                } else {
                    reportStats(true);
                }
            }
            else {
                reportStats(true);
            }
        }

        final long currTime = System.currentTimeMillis();
        synchronized (this) {
            this.roomType  = roomType;
            this.roomKey   = roomKey;
            this.roomId    = roomId;
            firstTypeCount   = 0;
            secondTypeCount  = 0;

            // Every entry is stamped with the new room identity and entry time, which
            // `reportStats` later uses as the window start.
            for (int i = 0; i < statsList.size(); ++i) {
                MsgStats stats = statsList.get(i);
                stats.roomKey        = roomKey;
                stats.roomId         = roomId;
                stats.roomType       = (byte)roomType;
                stats.roomChangeTime = currTime;
            }
        }

        final String msg = "IM_LIVE_MSG_MONITOR_ROOM_CHANGED(" + roomType +"," + roomKey + "," + roomId + ")";
        IMCore.writeLogContent(true, msg);
    }

    public void leaveRoom(String roomId) {

        if (null == roomId || roomId.isEmpty()) {
            return;
        }

        // Only a matching room id ends the room. With no stored room, just the delay latch is
        // cleared.
        synchronized (this) {
            if (null == this.roomId ) {
                delayReported = false;
                return;
            }

            if (!roomId.contentEquals(this.roomId)) {
                return;
            }

            delayReported = false;
        }

        final String msg = "IM_LIVE_MSG_MONITOR_ROOM_LEAVED(" + roomType +"," + roomKey + "," + this.roomId + ")";
        IMCore.writeLogContent(true, msg);

        // Sends the final statistics and resets, so a second `leaveRoom` for the same id finds no
        // room.
        reportStats(true);
    }

    // Reporting
    public final void reportStats(boolean exitRoom) {

        // Does nothing outside a room. With `exitRoom` false, counts keep accumulating and the
        // next report repeats them with a later report time.
        if (isNotInRoom()) {
            return;
        }

        final long currTime  = System.currentTimeMillis();
        // Skew is sampled once, so every entry in one report carries the same value.
        final long clockSkew = NtpClock.currentTime() - System.currentTimeMillis();

        synchronized (this) {


            for (int i = 0; i < statsList.size(); ++i) {
                MsgStats stats = statsList.get(i);

                stats.reportTime     = currTime;
                stats.reportDuration = Math.abs(stats.reportTime - stats.roomChangeTime);
                stats.clockSkew      = clockSkew;

                // Entries with a type other than 1 or 2 keep whatever `typeCount` they already
                // had.
                if (1 == stats.roomType) {
                    stats.typeCount    = firstTypeCount;
                }
                else if (2 == stats.roomType) {
                    stats.typeCount    = secondTypeCount;
                }

                sendStats(stats);
            }

            String msg = "IM_LIVE_MSG_MONITOR_REPORT_DATA(" + roomType +"," + roomKey + "," + roomId + ")";
            msg += " COUNT(" + statsList.size() + ")";
            IMCore.writeLogContent(true, msg);

            if (exitRoom) {
                // The caller already holds the monitor, and `reset` re-enters it, which Java's
                // reentrant monitors allow.
                reset();
            }
        }
    }

    public final void sendStats(MsgStats stats) {

        if (null == stats) {
            return;
        }

        // Every value is string-concatenated, so a null key, id or type is sent as the text
        // "null".
        HashMap<String, String> p = new HashMap<>();
        p.put("msgsys"   , stats.roomType           + "");
        p.put("msgdir"   , stats.direction          + "");
        p.put("msguid"   , stats.roomKey            + "");
        p.put("msgvid"   , stats.roomId             + "");
        p.put("msgtype"  , stats.msgType            + "");
        p.put("msgbegin" , stats.roomChangeTime     + "");
        p.put("msgend"   , stats.reportTime         + "");
        p.put("msgdur"   , stats.reportDuration     + "");
        p.put("utcdiff"  , stats.clockSkew          + "");
        p.put("firststime", stats.firstSendTime     + "");
        p.put("firstrtime", stats.firstRecvTime     + "");
        p.put("laststime" , stats.lastSendTime      + "");
        p.put("lastrtime" , stats.lastRecvTime      + "");
        p.put("netchange", stats.netChanges         + "");
        p.put("connchange",stats.connChanges        + "");
        p.put("msgtotal" , stats.msgTotal           + "");
        p.put("msgsuccess", stats.msgSuccess        + "");
        p.put("msgfaile" , stats.msgFailed          + "");
        p.put("msgall"   , stats.typeCount          + "");

        ChatWindowHost host = (ChatWindowHost) AppState.config;
        host.trackEvent("kewl_im_live_msg_monitor", p, false, true, false);
    }
}
