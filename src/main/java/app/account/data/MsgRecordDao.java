package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.chat.LetterChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores the private letters (table user_msg of the account): one row a letter, keyed by the
 * partner's uid, and keeps the partner's conversation up to date when a letter is added.
 */
public class MsgRecordDao extends LetterDaoBase {
    public static volatile MsgRecordDao instance = null;

    public static MsgRecordDao getInstance() {
        if (instance == null) {
            synchronized (MsgRecordDao.class) {
                if (instance == null) {
                    instance = new MsgRecordDao();
                }
            }
        }
        return instance;
    }

    /** The provider's path names the database (as DatabaseProvider reads it); the account's table follows. */
    public MsgRecordDao() {
        baseUri = "content://" + authority + "/msgrecord";
    }

    @Override
    public String getTableName() {
        return MsgTableNames.getTableName(1);
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + BaseColumns._ID
                + " integer primary key autoincrement, uid TEXT, sender TEXT, msg TEXT, extra TEXT, type integer,"
                + " msg_type integer, status integer, send_status integer, local_time integer, online_time integer,"
                + " time_display integer, version integer, miniVersion integer, extra1 TEXT, reserved TEXT);");
    }

    public static void dropTables(ArrayList<String> tableNames, SQLiteDatabase db) {
        SysMsgDao.dropTables(tableNames, db);
    }

    /**
     * Adds the letter and updates the partner's conversation (last message, unread count).
     */
    public boolean addRecord(UserInfo userInfo, BaseMessage message) {
        LetterResolver db = getProvider();
        if (db == null || message == null) {
            return false;
        }
        String uid = userInfo != null && !TextUtils.isEmpty(userInfo.userId) ? userInfo.userId : message.friendId;
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("sender", message.friendId);
        cv.put("msg", message.msgText);
        cv.put("extra", message.extra);
        cv.put("type", message.sendOrReceive);
        cv.put("msg_type", message.type);
        cv.put("status", message.msgStatus);
        cv.put("send_status", message.sendStatus);
        cv.put("local_time", message.msgLocalTime);
        cv.put("online_time", message.msgOnlineTime);
        cv.put("time_display", message.needDisplayTime);
        cv.put("version", message.version);
        cv.put("miniVersion", message.miniVersion);
        cv.put("extra1", message.extra1);
        cv.put("reserved", message.reserved);
        if (db.insert(getTableName(), cv) < 1) {
            logDebug("addRecord insert failure : " + uid);
            return false;
        }
        if (userInfo != null) {
            userInfo.userId = uid;
            userInfo.lastMsg = message.msgText;
            userInfo.lastMsgType = message.type;
            userInfo.lastMsgTime = message.msgOnlineTime != 0 ? message.msgOnlineTime : message.msgLocalTime;
            userInfo.unReadNum = message.msgStatus == 1 || message.sendOrReceive == 1 ? 0 : 1;
            // The conversation row keeps no name or picture: the partner's come from the account data.
            if (!TextUtils.isEmpty(userInfo.userNickName)) {
                AccountDataManager.getInstance().addAccountData(userInfo);
            }
            ConversationManager.getInstance().addConversation(userInfo);
        }
        return true;
    }

    public boolean saveMessage(UserInfo userInfo, BaseMessage message) {
        return addRecord(userInfo, message);
    }

    /**
     * Writes the extra1 of a stored letter again, from a letter or a chat item.
     */
    public void addRecord(Parcelable parcelable) {
        ContentValues cv = new ContentValues();
        String uid;
        String time;
        if (parcelable instanceof LetterMsg) {
            LetterMsg msg = (LetterMsg) parcelable;
            uid = msg.sendToSid == 1 ? msg.receiverId : msg.senderId;
            time = msg.sentTime;
            cv.put("extra1", msg.extra1);
        } else if (parcelable instanceof LetterChatInfo) {
            LetterChatInfo info = (LetterChatInfo) parcelable;
            uid = TextUtils.equals(info.senderId, app.api.UserSession.instance.getUid()) ? info.receiverId : info.senderId;
            time = String.valueOf(info.severTime);
            cv.put("extra1", info.extra1);
        } else {
            return;
        }
        getProvider().update(getTableName(), cv, "uid=? AND online_time=?", new String[]{uid, time});
    }

    BaseMessage readMessage(Cursor cursor) {
        BaseMessage m = new BaseMessage();
        m.friendId = cursor.getString(cursor.getColumnIndex("uid"));
        m.msgText = cursor.getString(cursor.getColumnIndex("msg"));
        m.extra = cursor.getString(cursor.getColumnIndex("extra"));
        m.sendOrReceive = cursor.getInt(cursor.getColumnIndex("type"));
        m.type = cursor.getInt(cursor.getColumnIndex("msg_type"));
        m.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
        m.sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
        m.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        m.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
        m.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
        m.version = cursor.getInt(cursor.getColumnIndex("version"));
        m.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
        m.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
        m.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
        return m;
    }

    ArrayList<BaseMessage> queryMessages(String selection, String[] args, String order) {
        ArrayList<BaseMessage> list = new ArrayList<>();
        Cursor cursor = getProvider().query(getTableName(), null, selection, args, order);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(readMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A page of letters, newest first: of uid (all when null), with sent-or-received (type) sendRec and status
     * status (either -1 for any).
     */
    public MessageRecord getRecordPage(String uid, int sendRec, int status, int limit, int offset) {
        StringBuilder where = new StringBuilder("1=1");
        ArrayList<String> args = new ArrayList<>();
        if (uid != null) {
            where.append(" AND uid=?");
            args.add(uid);
        }
        if (sendRec != -1) {
            where.append(" AND type=?");
            args.add(String.valueOf(sendRec));
        }
        if (status != -1) {
            where.append(" AND status=?");
            args.add(String.valueOf(status));
        }
        MessageRecord record = new MessageRecord();
        record.msgList = queryMessages(where.toString(), args.toArray(new String[0]),
                "online_time DESC LIMIT " + Math.max(limit, 0) + " OFFSET " + Math.max(offset, 0));
        record.userMap = new HashMap<>();
        return record;
    }

    public ArrayList<BaseMessage> getRecordsByUsers(List<String> uids) {
        ArrayList<BaseMessage> list = new ArrayList<>();
        if (uids == null) {
            return list;
        }
        for (String uid : uids) {
            list.addAll(queryMessages("uid=?", new String[]{uid}, "online_time DESC LIMIT 1"));
        }
        return list;
    }

    List<UnReadMsgInfo> queryUnread(String selection, String[] args, String order) {
        List<UnReadMsgInfo> list = new ArrayList<>();
        Cursor cursor = getProvider().query(getTableName(), new String[]{"uid", "MAX(online_time)", "COUNT(*)"},
                selection + " GROUP BY uid", args, order);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                UnReadMsgInfo info = new UnReadMsgInfo();
                info.id = cursor.getString(0);
                info.time = cursor.getLong(1);
                info.unreadCount = cursor.getInt(2);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Unread letters of each given partner. */
    public List<UnReadMsgInfo> getUnReadMsgInfos(List<String> uids) {
        List<UnReadMsgInfo> list = new ArrayList<>();
        if (uids == null) {
            return list;
        }
        for (String uid : uids) {
            List<UnReadMsgInfo> one = queryUnread("status=0 AND uid=?", new String[]{uid}, null);
            if (one.isEmpty()) {
                UnReadMsgInfo info = new UnReadMsgInfo();
                info.id = uid;
                info.time = System.currentTimeMillis();
                one.add(info);
            }
            list.addAll(one);
        }
        return list;
    }

    /** A page of the partners with unread letters, latest first. */
    public List<UnReadMsgInfo> getUnReadPage(int pageSize, int offset) {
        return queryUnread("status=0", null, "MAX(online_time) DESC LIMIT " + pageSize + " OFFSET " + offset);
    }

    /** Number of unread letters. */
    public int countUnRead(int followAction) {
        int count = 0;
        for (UnReadMsgInfo info : queryUnread("status=0", null, null)) {
            count += info.unreadCount;
        }
        return count;
    }

    /** Cached time of the latest letter of each uid that showed its time. */
    public final java.util.Map<String, Long> lastDisplayTimes = new java.util.HashMap<>();

    /**
     * {1, time} when the uid's latest shown time is cached, else {0, time read from the table}.
     */
    public long[] getRecordTimes(String uid) {
        long[] result = new long[2];
        synchronized (lastDisplayTimes) {
            Long cached = lastDisplayTimes.get(uid);
            if (cached != null && cached != 0) {
                result[0] = 1;
                result[1] = cached;
                return result;
            }
        }
        Cursor cursor = getProvider().query(getTableName(), new String[]{"MAX(online_time)"}, "uid=? AND time_display=?", new String[]{uid, "1"}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result[1] = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public void putRecordTime(String uid, long time) {
        synchronized (lastDisplayTimes) {
            lastDisplayTimes.put(uid, time);
        }
    }

    public int getMsgCount(String uid) {
        Cursor cursor = getProvider().query(getTableName(), new String[]{"COUNT(*)"}, "uid=?", new String[]{uid}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps the newest half of a partner's msgCount letters.
     */
    public boolean trimRecords(int msgCount, String uid) {
        ArrayList<BaseMessage> keep = queryMessages("uid=?", new String[]{uid}, "online_time DESC LIMIT 1 OFFSET " + (msgCount / 2));
        if (keep.isEmpty()) {
            return false;
        }
        return getProvider().delete(getTableName(), "uid=? AND online_time<?",
                new String[]{uid, String.valueOf(keep.get(0).msgOnlineTime)}) >= 0;
    }

    /**
     * Marks the letters of the given partners (all when null) read.
     */
    public boolean updateReadStatus(List<String> uids, Integer convType) {
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        if (uids == null) {
            return getProvider().update(getTableName(), cv, "status=0", null) >= 0;
        }
        boolean ok = true;
        for (String uid : uids) {
            ok &= getProvider().update(getTableName(), cv, "status=0 AND uid=?", new String[]{uid}) >= 0;
        }
        return ok;
    }

    /**
     * Removes one letter of uid, found by its time and text; returns the rows removed.
     */
    public int insertMessage(String uid, long time, String text) {
        return getProvider().delete(getTableName(), "uid=? AND (online_time=? OR local_time=?) AND msg=?",
                new String[]{uid, String.valueOf(time), String.valueOf(time), text == null ? "" : text});
    }

    /**
     * Removes all letters of the given partners; returns the rows removed.
     */
    public int deleteRecords(List<String> uids, boolean deleteText) {
        int count = 0;
        if (uids == null) {
            return count;
        }
        for (String uid : uids) {
            int n = getProvider().delete(getTableName(), "uid=?", new String[]{uid});
            count += Math.max(n, 0);
        }
        return count;
    }

    /**
     * Sets the send result of a sent letter (found by its local time) with its server time.
     */
    public int updateSendStatus(String uid, long messageTime, long localTime, long onlineTime, String content, int sendStatus) {
        ContentValues cv = new ContentValues();
        cv.put("send_status", sendStatus);
        if (onlineTime > 0) {
            cv.put("online_time", onlineTime);
        }
        return getProvider().update(getTableName(), cv, "uid=? AND (local_time=? OR online_time=?)",
                new String[]{uid, String.valueOf(localTime), String.valueOf(messageTime)});
    }

    /**
     * Sets the time-display state of the letters of uid (or of the comma-separated uids) up to
     * time.
     */
    public void updateTimeState(String uid, long time, String uidList, int state) {
        ContentValues cv = new ContentValues();
        cv.put("time_display", state);
        ArrayList<String> uids = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            uids.add(uid);
        }
        if (!TextUtils.isEmpty(uidList)) {
            for (String one : uidList.split(",")) {
                uids.add(one);
            }
        }
        for (String one : uids) {
            getProvider().update(getTableName(), cv, "uid=? AND online_time<=?", new String[]{one, String.valueOf(time)});
        }
    }
}
