package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.SparseArray;

import app.letter.dataoper.MsgLogUtil;
import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Data access for the system message table that MsgTableNames.getTableName(2) names, reached
 * through LetterResolver. It also keeps an in-memory cache of the latest online_time per sid, used
 * to decide whether a message shows a timestamp.
 */
public class SysMsgDao extends LetterDaoBase {

    /**
     * This must stay volatile so the double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    public static volatile SysMsgDao instance = null;

    private final static String TAG = "SysMsgManager:DB";//系统消息dao

    /**
     * IF NOT EXISTS makes a repeat call a no-op. The column names here must match the
     * ContentValues keys and cursor lookups below.
     */
    public static void createTable(SQLiteDatabase db) {
        LogHelper.d(TAG, "create table = " + MsgTableNames.getTableName(2));
        StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE IF NOT EXISTS ").append(MsgTableNames.getTableName(2)).append("(").append(BaseColumns._ID).append(" integer primary key autoincrement,").append("msg").append(" TEXT, ");
        createSql.append("extra").append(" TEXT, ").append("send_rec").append(" integer, ").append("type").append(" integer, ");
        createSql.append("status").append(" integer, ").append("local_time").append(" integer, ").append("online_time").append(" integer, ");
        createSql.append("time_display").append(" integer, ").append("version").append(" integer, ").append("miniVersion").append(" integer, ");
        createSql.append("extra1").append(" TEXT, ").append("reserved").append(" TEXT,").append("sid").append(" TEXT);");
        db.execSQL(createSql.toString());
        String log = "Create table " + MsgTableNames.getTableName(2);
    }

    /**
     * The first check avoids taking the lock once the instance exists. The second check stops two
     * threads that both saw null from each creating one.
     */
    public static SysMsgDao getInstance() {
        if (instance == null) {
            synchronized (SysMsgDao.class) {
                if (instance == null) {
                    instance = new SysMsgDao();
                }
            }
        }
        return instance;
    }

    /**
     * 添加消息
     */
    public boolean addMessage(BaseMessage baseMessage) {
        // Returns true only when the provider reports an inserted row. A missing provider or any
        // exception gives false.
        logDebug(MsgLogUtil.describeUserMessage(null, baseMessage) + " : addSystemMsg.");
        LetterResolver db = getProvider();
        if (db == null) {
            logDebug(MsgLogUtil.describeUserMessage(null, baseMessage) + " : addSystemMsg db null.");
            return false;
        }

        boolean ret = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("sid", baseMessage.friendId);
            cv.put("msg", baseMessage.msgText);
            cv.put("status", baseMessage.msgStatus);
            cv.put("local_time", System.currentTimeMillis());
            cv.put("online_time", baseMessage.msgOnlineTime);
            cv.put("type", baseMessage.type);
            cv.put("extra", baseMessage.extra);
            cv.put("send_rec", baseMessage.sendOrReceive);
            cv.put("version", baseMessage.version);
            cv.put("miniVersion", baseMessage.miniVersion);
            cv.put("extra1", baseMessage.extra1);
            cv.put("reserved", baseMessage.reserved);

            // This is read before the insert, so the new message is never compared with itself. A
            // value it reads from the database is cached here too.
            long lastOnlineTime = getLastOnlineTime(baseMessage.friendId);

            UserInfo userInfo = new UserInfo();
            userInfo.userId = baseMessage.friendId;
            userInfo.lastMsg = baseMessage.msgText;
            userInfo.lastMsgType = baseMessage.type;
            userInfo.lastMsgTime = baseMessage.msgOnlineTime;
            userInfo.userType = 2;
            // A status of 1 counts as read (0 unread). Any other status adds one unread.
            userInfo.unReadNum = (baseMessage.msgStatus == 1) ? 0 : 1;

            // 900000 ms is 15 minutes. For example, with the last shown time at 600000 and a new
            // message at 1200000, the gap of 600000 hides the time (0). At 1600000 the gap is
            // 1000000, so it shows (1). With no earlier time (0) it always shows, and a message
            // older than that time also hides it.
            if (lastOnlineTime != 0 && baseMessage.msgOnlineTime - lastOnlineTime <= 900000L) {
                cv.put("time_display", 0);
            } else {
                cv.put("time_display", 1);
            }

            long rlt = db.insert(MsgTableNames.getTableName(2), cv);
            // LetterResolver.insert returns 1 or -1, not a row id.
            if (rlt >= 1) {
                // The conversation is only added after the row exists, so a failed insert leaves
                // the conversation list unchanged.
                ConversationManager.getInstance().addConversation(userInfo);
                ret = true;
                logDebug(MsgLogUtil.describeUserMessage(null, baseMessage) + " : addSystemMsg insert success.");
            } else {
                ret = false;
                logDebug(MsgLogUtil.describeUserMessage(null, baseMessage) + " : addSystemMsg insert failure.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(MsgLogUtil.describeUserMessage(null, baseMessage) + " : Exception = " + e.getMessage() + ", addSystemMsg " + "baseMessage = " + baseMessage.toString());
        }

        return ret;
    }

    /**
     * 获取多个系统消息ID的未读消息数
     * @param sysIdList
     */
    public ArrayList<UnReadMsgInfo> getUnReadCounts(List<String> sysIdList) {
        // Returns one entry per requested id. A null or empty list gives an empty result, and so
        // does a missing provider.
        ArrayList<UnReadMsgInfo> resultList = new ArrayList<>();
        if (sysIdList != null && !sysIdList.isEmpty()) {
            LetterResolver db = getProvider();
            if (db == null) {
                return resultList;
            }
            // Ids are removed from this copy as rows arrive, so the caller's list is left
            // untouched.
            List<String> copySysIdList = new ArrayList<>(sysIdList.size());
            copySysIdList.addAll(sysIdList);
            Cursor cursor = null;
            try {
                List<String> args = new ArrayList<>();
                List<String> placeholders = new ArrayList<>();
                // This first argument binds to status=?, so it must be added before the sid
                // arguments.
                args.add(String.valueOf(2));
                for (String sysId : sysIdList) {
                    placeholders.add("?");
                    args.add(sysId);
                }
                // GROUP BY rides inside the selection string because the resolver query has no
                // separate grouping parameter.
                cursor = db.query(MsgTableNames.getTableName(2), new String[]{"sid", "online_time", "COUNT(*)"}, "status= ? AND sid IN (" + TextUtils.join(",", placeholders) + ") GROUP BY sid", args.toArray(new String[args.size()]), null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                            unReadMsgInfo.id = cursor.getString(0);
                            unReadMsgInfo.time = cursor.getLong(1);
                            unReadMsgInfo.unreadCount = cursor.getInt(2);
                            copySysIdList.remove(unReadMsgInfo.id);
                            resultList.add(unReadMsgInfo);
                        } while (cursor.moveToNext());
                    }
                } else {
                    return resultList;
                }
            } catch (Exception e) {
                e.toString();
                logDebug("Exception : " + e.getMessage() + ", getUnReadSysMsgCountBatch sysIds : " + sysIdList.toString());
            } finally {
                //必须要关闭，避免内存泄漏
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Ids with no matching rows get a count of 0 and the current time. This also happens
            // after an exception, so it can report 0 for every id.
            if (!copySysIdList.isEmpty()) {
                for (String sysId : copySysIdList) {
                    UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                    unReadMsgInfo.id = sysId;
                    unReadMsgInfo.time = System.currentTimeMillis();
                    unReadMsgInfo.unreadCount = 0;
                    resultList.add(unReadMsgInfo);
                }
            }
        }
        return resultList;
    }

    /**
     * 根据extra1查询消息
     *
     * @param extra1
     */
    public ArrayList<BaseMessage> queryByExtra1(String extra1) {
        // Returns every row whose extra1 contains the given text, or an empty list if the provider
        // is missing.
        ArrayList<BaseMessage> resultList = new ArrayList<BaseMessage>();
        LetterResolver db = getProvider();
        if (db == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            // This is a substring match, so % or _ inside extra1 act as wildcards. A null extra1
            // becomes the pattern %null%.
            cursor = db.query(MsgTableNames.getTableName(2), null, "extra1 LIKE ? ", new String[]{"%" + extra1 + "%"}, null);
            if (cursor != null && cursor.getCount() > 0 & cursor.moveToFirst()) {
                do {
                    BaseMessage tmpMessage = new BaseMessage();
                    tmpMessage.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                    tmpMessage.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    tmpMessage.type = cursor.getInt(cursor.getColumnIndex("type"));
                    tmpMessage.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    tmpMessage.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                    tmpMessage.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                    tmpMessage.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                    tmpMessage.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                    tmpMessage.version = cursor.getInt(cursor.getColumnIndex("version"));
                    tmpMessage.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                    tmpMessage.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    tmpMessage.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                    tmpMessage.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                    resultList.add(tmpMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", queryUnpayMsg resultList : " + resultList.toString());
        } finally {
            //必须要关闭，避免内存泄漏
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 删除表
     *
     * @param tableNameList
     * @param db
     */
    public static void dropTables(ArrayList<String> tableNameList, SQLiteDatabase db) {
        // A failing DROP, for example on a table that does not exist, ends the loop, and later
        // tables stay in place.
        try {
            for (String tableName : tableNameList) {
                db.execSQL("DROP TABLE " + tableName);
                LogHelper.d(TAG, "dropTable on table = " + tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String tips = " e == " + e;
        }
    }

    /**
     * 分页查询系统消息
     * @param sysId 为空时查询所有系统消息ID
     * @param status -1 ：查询所有状态
     * @param limit
     * @param offset
     */
    public MessageRecord getMsgPage(String sysId, int status, final int limit, final int offset) {
        // Newest local_time first. The returned record always has a list, which is empty on any
        // failure.
        MessageRecord msgPage = new MessageRecord();
        ArrayList<BaseMessage> resultList = new ArrayList<>();
        LetterResolver db = getProvider();
        if (db == null) {
            LogHelper.d("SysMsgManager:DB", "getMsgPage db null");
            return msgPage;
        }
        Cursor cursor = null;
        try {
            // LIMIT and OFFSET are appended to the sort order because the resolver query has no
            // limit parameter. With limit 20 and offset 40 you get rows 41 to 60. Only when both
            // are 0 or less is the whole table returned.
            String orderBy = (limit <= 0 && offset <= 0) ? "local_time DESC" : "local_time DESC LIMIT " + limit + " OFFSET " + offset;
            // A status of -1 skips the status filter, and an empty sysId skips the sid filter.
            if (status != -1) {
                if (TextUtils.isEmpty(sysId)) {
                    cursor = db.query(MsgTableNames.getTableName(2), null, "status=?", new String[]{String.valueOf(status)}, orderBy);
                } else {
                    cursor = db.query(MsgTableNames.getTableName(2), null, "status=? AND " + "sid= ?", new String[]{String.valueOf(status), sysId}, orderBy);
                }
            } else {
                if (TextUtils.isEmpty(sysId)) {
                    cursor = db.query(MsgTableNames.getTableName(2), null, null, null, orderBy);
                } else {
                    cursor = db.query(MsgTableNames.getTableName(2), null, "sid= ?", new String[]{sysId}, orderBy);
                }
            }
            if (cursor == null) {
                LogHelper.d("SysMsgManager:DB", "getMsgPage cursor null");
                return msgPage;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage tmpMessage = new BaseMessage();
                    tmpMessage.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                    tmpMessage.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    tmpMessage.type = cursor.getInt(cursor.getColumnIndex("type"));
                    tmpMessage.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    tmpMessage.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                    tmpMessage.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                    tmpMessage.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                    tmpMessage.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                    tmpMessage.version = cursor.getInt(cursor.getColumnIndex("version"));
                    tmpMessage.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                    tmpMessage.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    tmpMessage.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                    tmpMessage.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                    resultList.add(tmpMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogHelper.d("SysMsgManager:DB", "getMsgPage : " + e.getMessage());
            logDebug("Exception : " + e.getMessage() + ", getMsgPage sysId : " + sysId);
            e.printStackTrace();
        } finally {
            //必须要关闭，避免内存泄漏
            if (cursor != null) {
                cursor.close();
            }
        }
        msgPage.msgList = resultList;
        return msgPage;
    }

    /**
     * Maps sysId.hashCode() to an online_time in ms. Every access synchronizes on this object,
     * because SparseArray is not thread-safe.
     */
    public final SparseArray<Long> lastDisplayTimes = new SparseArray<>();

    // result[0] == 1 表示命中缓存，result[1] 为最近一条显示时间的消息的在线时间
    public final long[] getLastDisplayTime(String sysId) {
        // result[0] is 1 only for a cache hit. It stays {0, 0} when the provider is missing or the
        // query fails.
        long[] result = new long[2];
        synchronized (lastDisplayTimes) {
            if (lastDisplayTimes.size() > 0) {
                Long lastDisplayTime = lastDisplayTimes.get(sysId.hashCode());
                if (lastDisplayTime != null) {
                    result[1] = lastDisplayTime;
                    // A cached 0 is treated as a miss and falls through to the database.
                    if (result[1] != 0) {
                        result[0] = 1;
                        return result;
                    }
                }
            }
        }
        LetterResolver db = getProvider();
        if (db == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // The database path only considers rows that were marked to display a time.
            cursor = db.query(MsgTableNames.getTableName(2), new String[]{"MAX(online_time)"}, "sid=? AND time_display=?", new String[]{sysId, String.valueOf(1)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    result[1] = cursor.getLong(0);
                    result[0] = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getLastRerodDisplayOnlineTime sysId : " + sysId);
        } finally {
            //必须要关闭，避免内存泄漏
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取每个系统消息ID的最新消息
     * @param sysIdList
     */
    public ArrayList<BaseMessage> getLatestMessages(List<String> sysIdList) {
        // Returns at most one message per sid, the one whose online_time equals that sid's latest.
        ArrayList<BaseMessage> resultList = new ArrayList<>();
        HashSet<String> resultCheckList = new HashSet<>();
        ArrayList<Long> onlineTimelist = loadLatestRecordTimes(sysIdList);
        if (onlineTimelist.isEmpty()) {
            return resultList;
        }
        LetterResolver db = getProvider();
        if (db == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            // Rows are matched by online_time alone, and the times are joined as numbers, not
            // bound.
            cursor = db.query(MsgTableNames.getTableName(2), null, "online_time IN (" + TextUtils.join(",", onlineTimelist) + ")", new String[]{}, "online_time  DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        BaseMessage tmpMessage = new BaseMessage();
                        tmpMessage.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                        tmpMessage.extra = cursor.getString(cursor.getColumnIndex("extra"));
                        tmpMessage.type = cursor.getInt(cursor.getColumnIndex("type"));
                        tmpMessage.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                        tmpMessage.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                        tmpMessage.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                        tmpMessage.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                        tmpMessage.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                        tmpMessage.version = cursor.getInt(cursor.getColumnIndex("version"));
                        tmpMessage.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                        tmpMessage.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                        tmpMessage.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                        tmpMessage.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                        // Because rows come newest first, only the first row seen for each sid is
                        // kept.
                        if (!resultCheckList.contains(tmpMessage.friendId)) {
                            resultList.add(tmpMessage);
                            resultCheckList.add(tmpMessage.friendId);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getAllLatestSysMsg uids : " + sysIdList.toString());
        } finally {
            //必须要关闭，避免内存泄漏
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 批量更新系统消息状态，sysIdList 为空时更新所有消息
     * @param status
     * @param sysIdList
     */
    public boolean updateMsgStatus(int status, ArrayList<String> sysIdList) {
        // Returns true only if at least one row changed.
        LetterResolver db = getProvider();
        if (db == null) {
            return false;
        }
        boolean ret = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            int rlt;
            // A null or empty list updates the status of every row in the table.
            if (sysIdList != null && !sysIdList.isEmpty()) {
                List<String> args = new ArrayList<>();
                List<String> placeholders = new ArrayList<>();
                for (String sysId : sysIdList) {
                    placeholders.add("?");
                    args.add(sysId);
                }
                rlt = db.update(MsgTableNames.getTableName(2), cv, "sid IN (" + TextUtils.join(",", placeholders) + ")", args.toArray(new String[args.size()]));
            } else {
                rlt = db.update(MsgTableNames.getTableName(2), cv, null, null);
            }
            // Zero rows changed and a resolver failure (-1) both count as false.
            if (rlt <= 0) {
                ret = false;
            } else {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateMsgStatus sysIds : " + (sysIdList != null ? sysIdList.toString() : ""));
            ret = false;
        }
        return ret;
    }

    /**
     * 删除消息
     *
     * @param onlineTime
     * @param msgText
     * @return 删除的行数，失败时为0或-1
     */
    public int deleteMessage(long onlineTime, String msgText) {
        // Returns 0 without a provider, or -1 if the resolver call throws.
        LetterResolver db = getProvider();
        if (db == null) {

            return 0;
        }

        // Both online_time and msg must match, so every row sharing that pair is deleted.
        return db.delete(MsgTableNames.getTableName(2), "online_time=? AND msg =?", new String[]{String.valueOf(onlineTime), msgText});
    }

    /**
     * Returns 0 when nothing is known for sysId.
     */
    public long getLastOnlineTime(String sysId) {
        long[] lastDisplayTime = getLastDisplayTime(sysId);
        // Only database results are written back. cacheRecordTime ignores 0, so a miss is not
        // cached.
        if (lastDisplayTime[0] != 1) {
            cacheRecordTime(sysId, lastDisplayTime[1]);
        }
        return lastDisplayTime[1];
    }

    /**
     * 获取最新记录时间
     * @param sysIdList
     */
    public final ArrayList<Long> loadLatestRecordTimes(List<String> sysIdList) {
        // Returns the newest online_time per sid and replaces the cache with those values. A null
        // or empty list covers every sid.
        ArrayList<Long> resultList = new ArrayList<>();
        LetterResolver db = getProvider();
        if (db == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            if (sysIdList == null || sysIdList.isEmpty()) {
                // 0=0 gives a true WHERE clause so that GROUP BY can follow in the selection.
                cursor = db.query(MsgTableNames.getTableName(2), new String[]{"sid", "MAX(online_time)"}, " 0=0 GROUP BY sid", null, null);
            } else {
                List<String> placeholders = new ArrayList<>();
                for (int i = 0; i < sysIdList.size(); i++) {
                    placeholders.add("?");
                }
                cursor = db.query(MsgTableNames.getTableName(2), new String[]{"sid", "MAX(online_time)"}, "sid IN (" + TextUtils.join(",", placeholders) + ") GROUP BY sid", sysIdList.toArray(new String[sysIdList.size()]), null);
            }
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    synchronized (lastDisplayTimes) {
                        // Clearing first means sids missing from this result lose their cached
                        // time.
                        lastDisplayTimes.clear();
                        do {
                            resultList.add(cursor.getLong(1));
                            lastDisplayTimes.append(cursor.getString(0).hashCode(), cursor.getLong(1));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getAllLatestRecordTimes uids : " + sysIdList.toString());
        } finally {
            //必须要关闭，避免内存泄漏
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    public final void cacheRecordTime(String sysId, long onlineTimeMs) {
        // An empty id or a zero time is ignored. Otherwise any earlier entry for the same hash is
        // overwritten.
        if (!TextUtils.isEmpty(sysId) && onlineTimeMs != 0) {
            synchronized (lastDisplayTimes) {
                Long oldValue = lastDisplayTimes.get(sysId.hashCode());
                if (oldValue == null) {
                    lastDisplayTimes.put(sysId.hashCode(), onlineTimeMs);
                } else {
                    lastDisplayTimes.remove(sysId.hashCode());
                    lastDisplayTimes.put(sysId.hashCode(), onlineTimeMs);
                }
            }
        }
    }

    @Override
    public String getTableName() {
        return "accountdata";
    }

}
