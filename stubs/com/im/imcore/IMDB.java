// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imcore;

import com.im.imlogic.IMMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM's message store on this device, kept in memory for the process: the messages of each
 * user's chats by kind (1 chat room, 2 group, 3 private, 4 system), their read state, and the
 * adapter messages the app inserts itself.
 */
public class IMDB {
    public static final int TYPE_CHATROOM = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_PRIVATE = 3;
    public static final int TYPE_SYSTEM = 4;

    private static final List<Stored> sMessages = new ArrayList<>();
    private static final List<String> sAdapterMessages = new ArrayList<>();
    private static long sNextId = 1;

    /** One stored message and whose chat it belongs to. */
    private static class Stored {
        int type;
        String owner;
        String chatID;
        IMMsg msg;
        int state;
    }

    /** The kind a message is stored under, 0 for none. */
    public static int typeOf(IMMsg msg) {
        if (msg.isChatroomMessage()) {
            return TYPE_CHATROOM;
        } else if (msg.isGroupMessage()) {
            return TYPE_GROUP;
        } else if (msg.isPrivateMessage()) {
            return TYPE_PRIVATE;
        } else if (msg.isSystemMessage()) {
            return TYPE_SYSTEM;
        }
        return 0;
    }

    /** The chat a message belongs to for owner: the other user, or the group or room. */
    public static String chatIdOf(String owner, IMMsg msg) {
        if (msg.isPrivateMessage() && owner != null && owner.equals(msg.toID)) {
            return msg.fromID;
        }
        return msg.toID;
    }

    /** Opens the store; it is kept in memory, so path is not used. Returns 0. */
    public static synchronized int initializeAdapterDB(String path) {
        return 0;
    }

    /**
     * Stores a message of owner's; gives it its database id and server id. Returns the id, or -1
     * for a message of no known kind.
     */
    public static synchronized long insertMessage(String owner, IMMsg msg, int state) {
        int type = typeOf(msg);
        if (type == 0 || owner == null) {
            return -1;
        }
        Stored s = new Stored();
        s.type = type;
        s.owner = owner;
        s.chatID = chatIdOf(owner, msg);
        s.msg = msg;
        s.state = state;
        msg.dbid = sNextId++;
        if (msg.smsgid == 0) {
            msg.smsgid = msg.dbid;
        }
        msg.sequence = msg.dbid;
        sMessages.add(s);
        return msg.dbid;
    }

    /**
     * Stores a message the app composed itself (one carrying a client uuid). Returns 0 when the
     * same message is stored already, else its id.
     */
    public static synchronized long insertAdapterMessage(int origin, int messageType, String msgType, String fromID,
            String toID, String content, long ctime, long itime) {
        String key = messageType + "|" + msgType + "|" + fromID + "|" + toID + "|" + content;
        if (sAdapterMessages.contains(key)) {
            return 0L;
        }
        sAdapterMessages.add(key);
        return sAdapterMessages.size();
    }

    /**
     * Fills out with up to pageSize of owner's messages in chatID older (or, ascending, newer) than
     * timetag (0: from the newest or oldest). Returns how many were added.
     */
    public static synchronized int queryLocalHistoryMessage(int type, String owner, String chatID, long timetag,
            int pageSize, boolean isOrderByAsc, List<IMMsg> out) {
        List<IMMsg> found = new ArrayList<>();
        for (Stored s : sMessages) {
            if (s.type == type && s.owner.equals(owner) && s.chatID != null && s.chatID.equals(chatID)) {
                long t = s.msg.stime;
                if (timetag <= 0 || (isOrderByAsc ? t > timetag : t < timetag)) {
                    found.add(s.msg);
                }
            }
        }
        Collections.sort(found, new Comparator<IMMsg>() {
            @Override
            public int compare(IMMsg a, IMMsg b) {
                return Long.compare(a.stime, b.stime);
            }
        });
        if (!isOrderByAsc) {
            Collections.reverse(found);
        }
        int count = 0;
        for (IMMsg m : found) {
            if (pageSize > 0 && count >= pageSize) {
                break;
            }
            out.add(m);
            count++;
        }
        return count;
    }

    /** Removes owner's messages with chatID; returns how many. */
    public static synchronized int deleteLocalHistoryMessage(int type, String owner, String chatID) {
        int count = 0;
        for (int i = sMessages.size() - 1; i >= 0; i--) {
            Stored s = sMessages.get(i);
            if (s.type == type && s.owner.equals(owner) && chatID.equals(s.chatID)) {
                sMessages.remove(i);
                count++;
            }
        }
        return count;
    }

    /** Sets the state (4: handed to the app) of a stored message; returns 0, or -1 if unknown. */
    public static synchronized int setReceiveMessageStateBySMsgID(int type, long smsgid, int state) {
        for (Stored s : sMessages) {
            if (s.type == type && s.msg.smsgid == smsgid) {
                s.state = state;
                return 0;
            }
        }
        return -1;
    }

    /** Takes a state back after the app refused the message; returns 0, or -1 if unknown. */
    public static synchronized int removeReceiveMessageStateBySMsgID(int type, long smsgid, int state) {
        for (Stored s : sMessages) {
            if (s.type == type && s.msg.smsgid == smsgid && s.state == state) {
                s.state = 0;
                return 0;
            }
        }
        return -1;
    }

    /** The newest message of each of owner's private and group chats, newest chat first. */
    public static synchronized List<IMMsg> querySessions(String owner) {
        Map<String, IMMsg> latest = new LinkedHashMap<>();
        for (Stored s : sMessages) {
            if ((s.type == TYPE_PRIVATE || s.type == TYPE_GROUP) && s.owner.equals(owner)) {
                String key = s.type + ":" + s.chatID;
                IMMsg old = latest.get(key);
                if (old == null || old.stime <= s.msg.stime) {
                    latest.put(key, s.msg);
                }
            }
        }
        List<IMMsg> list = new ArrayList<>(latest.values());
        Collections.sort(list, new Comparator<IMMsg>() {
            @Override
            public int compare(IMMsg a, IMMsg b) {
                return Long.compare(b.stime, a.stime);
            }
        });
        return list;
    }

    /** The messages of owner's chat with sessionId, any kind. */
    public static synchronized List<IMMsg> querySession(String owner, String sessionId) {
        List<IMMsg> list = new ArrayList<>();
        for (Stored s : sMessages) {
            if (s.owner.equals(owner) && sessionId.equals(s.chatID)) {
                list.add(s.msg);
            }
        }
        return list;
    }
}
