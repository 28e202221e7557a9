/*
 * Stores group notices in a SQLite table reached through the LetterResolver that the base class
 * hands out, and mirrors each successful write into ConversationManager as a conversation summary.
 * Rows are keyed by group id, user id and notice type: addNoticeMessage updates the rows matching
 * that triple when any exist and inserts otherwise. The read methods page rows newest first,
 * aggregate the latest time or unread count per group, mark rows read, or delete by the triple. A
 * lazily built shared instance opens the database helper once. When getProvider returns null, each
 * method returns early with false, zero, null or an empty result.
 */
package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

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
import java.util.Set;

public class GroupNoticeManager extends LetterDaoBase {

    /**
     * Volatile, so a thread passing the unlocked check in getInstance sees a fully constructed
     * object rather than a partly written reference.
     */
    public static volatile GroupNoticeManager instance = null;

    public GroupNoticeManager() {
        // Opens the helper before any method calls getProvider, so the resolver lookups below have
        // a database to work against.
        openDbHelper();
    }

    public static GroupNoticeManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (GroupNoticeManager.class) {
                if (instance == null) {
                    instance = new GroupNoticeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTableName() {
        // Name reported to the base class; the queries in this class address the table through
        // MsgTableNames.getTableName(7) instead.
        return "groupnotice";
    }

    /**
     * Column names shared by createTable and every query below; since createTable uses IF NOT
     * EXISTS, renaming one leaves tables already on disk with the old column.
     */
    private static final String KEY_COLUMN_ID = "_id";
    // 群id
    private static final String KEY_COLUMN_GROUP_ID = "gid";
    private static final String KEY_COLUMN_USER_ID = "user_id";

    // 通知类型
    private static final String KEY_COLUMN_NOTICE_TYPE = "notice_type";
    // 通知内容
    private static final String KEY_COLUMN_NOTICE_CONTENT = "notice_content";
    // 通知时间
    private static final String KEY_COLUMN_NOTICE_TIME = "notice_time";
    // 通知状态
    private static final String KEY_COLUMN_NOTICE_STATUS = "status";
    // 扩展字段
    private static final String KEY_COLUMN_NOTICE_EXTRA = "extra";


    public static void createTable(SQLiteDatabase db) {
        LogHelper.d("GroupNoticeManager:DB", "create table = " + MsgTableNames.getTableName(7));
        // Only notice_time is an integer column, so ORDER BY and MAX compare it numerically; the
        // other fields are stored as TEXT.
        String sql = "CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(7) + "("
                + KEY_COLUMN_ID + " integer primary key autoincrement,"
                + KEY_COLUMN_GROUP_ID + " TEXT, "
                + KEY_COLUMN_USER_ID + " TEXT, "
                + KEY_COLUMN_NOTICE_TYPE + " TEXT, "
                + KEY_COLUMN_NOTICE_CONTENT + " TEXT, "
                + KEY_COLUMN_NOTICE_TIME + " integer, "
                + KEY_COLUMN_NOTICE_STATUS + " TEXT, "
                + KEY_COLUMN_NOTICE_EXTRA + " TEXT );";
        db.execSQL(sql);
        // The composite index matches the three-column equality lookup in addNoticeMessage and
        // deleteNotice, and its leading gid column also serves the gid filters elsewhere.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_gid_uid_type ON " + MsgTableNames.getTableName(7) +
                "(gid,user_id,notice_type)");
    }

    /**
     * 添加群通知
     */
    public boolean addNoticeMessage(BaseMessage baseMessage) {
        logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                + " : addNoticeMessage");
        boolean success = false;
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                    + " : addNoticeMessage db null");
            return success;
        }
        Cursor cursor = null;
        try {
            // The type is bound as a string; deleteNotice builds the same triple the same way, so
            // both address identical rows.
            String[] selectionArgs = new String[]{baseMessage.groupId, baseMessage.friendId, String.valueOf(baseMessage.type)};
            cursor = resolver.query(MsgTableNames.getTableName(7), null,
                    KEY_COLUMN_GROUP_ID + "=? AND "
                            + KEY_COLUMN_USER_ID + "=? AND "
                            + KEY_COLUMN_NOTICE_TYPE + "=? ",
                    selectionArgs, null);
            // A null cursor means the existence check failed, so nothing is written and the result
            // stays false.
            if (cursor == null) {
                return success;
            }
            // The same values feed both branches, so an update overwrites content, status, time
            // and extra of the matching rows rather than accumulating them.
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_COLUMN_GROUP_ID, baseMessage.groupId);
            contentValues.put(KEY_COLUMN_USER_ID, baseMessage.friendId);
            contentValues.put(KEY_COLUMN_NOTICE_TYPE, baseMessage.type);
            contentValues.put(KEY_COLUMN_NOTICE_CONTENT, baseMessage.msgText);
            contentValues.put(KEY_COLUMN_NOTICE_STATUS, baseMessage.msgStatus);
            contentValues.put(KEY_COLUMN_NOTICE_TIME, baseMessage.msgOnlineTime);
            contentValues.put(KEY_COLUMN_NOTICE_EXTRA, baseMessage.extra);
            // The conversation summary is built before the branch and always carries the fixed
            // userId "-2" and userType 7; unReadNum is 0 only when msgStatus is 1, so a message
            // with status 0 adds an entry with one unread.
            UserInfo userInfo = new UserInfo();
            userInfo.userId = "-2";
            userInfo.lastMsg = baseMessage.msgText;
            userInfo.lastMsgType = baseMessage.type;
            userInfo.lastMsgTime = baseMessage.msgOnlineTime;
            userInfo.userType = 7;
            userInfo.unReadNum = baseMessage.msgStatus == 1 ? 0 : 1;
            // No row with this key means insert; one or more means update them all with the
            // selection used for the lookup.
            if (cursor.getCount() < 1) {
                long rowId = resolver.insert(MsgTableNames.getTableName(7), contentValues);
                // SQLite reports a failed insert as -1, and any id below 1 is treated as failure;
                // ConversationManager is told only after a successful write.
                if (rowId < 1) {
                    logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                            + " : addNoticeMessage db insert failure");
                } else {
                    success = true;
                    ConversationManager.getInstance().addConversation(userInfo);
                    logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                            + " : addNoticeMessage db insert success");
                }
            } else {
                int rows = resolver.update(MsgTableNames.getTableName(7), contentValues,
                        KEY_COLUMN_GROUP_ID + "=? AND "
                                + KEY_COLUMN_USER_ID + "=? AND "
                                + KEY_COLUMN_NOTICE_TYPE + "=? ",
                        selectionArgs
                );
                // Zero rows changed counts as failure even though the lookup just found matches,
                // for example if the rows were deleted in between.
                if (rows <= 0) {
                    logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                            + " : addNoticeMessage db update failure");
                } else {
                    success = true;
                    ConversationManager.getInstance().addConversation(userInfo);
                    logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                            + " : addNoticeMessage db update success");
                }
            }
        } catch (Exception e) {
            // Any exception leaves success false and is only logged; the summary line uses the
            // message itself, so a null baseMessage throws again here.
            e.printStackTrace();
            logDebug(MsgLogUtil.describeUserMessage(null, baseMessage)
                    + " : Exception = " + e.getMessage() + ", addNoticeMessage " + "baseMessage = " + baseMessage.toString());
        } finally {
            // Runs on every path, including the early return for a null cursor, so the cursor is
            // never left open.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return success;
    }

    /**
     * 更新某个群或所有群通知的状态为已读
     *
     * @param groupIds, null 表示所有群组消息
     */
    public boolean updateNoticeStatus(List<String> groupIds) {
        boolean success = false;
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return success;
        }
        try {
            // A null or empty list falls through to the branch that marks every row in the table.
            if (groupIds != null && !groupIds.isEmpty()) {
                //如果传入群id列表，就更新群拥有的消息为已读
                for (String groupId : groupIds) {
                    ContentValues contentValues = new ContentValues();
                    // gid is rewritten to the value it is filtered on, so in effect only the
                    // status changes to 1.
                    contentValues.put(KEY_COLUMN_GROUP_ID, groupId);
                    contentValues.put(KEY_COLUMN_NOTICE_STATUS, 1);
                    int rows = resolver.update(MsgTableNames.getTableName(7), contentValues,
                            KEY_COLUMN_GROUP_ID + "=?",
                            new String[]{groupId}
                    );
                    // OR-ing keeps the result true once any group changed a row; for groups [a, b]
                    // where a updates 3 rows and b none, the method returns true.
                    success |= rows > 0;
                }
            } else {
                //更新所有群
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_COLUMN_NOTICE_STATUS, 1);
                // A null selection with null arguments updates every row.
                int rows = resolver.update(MsgTableNames.getTableName(7), contentValues, null,
                        null);
                success |= rows > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Exception : " + (e != null ? e.getMessage() : "") + ", updateNoticeStatus groupIds : " + (groupIds != null ? groupIds.toString() : "");
            logDebug(error);
        }

        return success;
    }


    /**
     * 获取通知消息分页
     *
     * @param limit  分页大小
     * @param offset 分页偏移量
     */
    public MessageRecord getNoticeMessagePage(int limit, int offset) {
        MessageRecord mr = new MessageRecord();
        // limit must not be negative: it sizes the list before the try block, where a negative
        // capacity would throw.
        ArrayList<BaseMessage> msgList = new ArrayList<BaseMessage>(limit);
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage db null");
            return mr;
        }
        Cursor cursor = null;
        // Paging is appended to the sort string because the query call takes no separate limit
        // argument; limit 20 with offset 40 yields the third page of the 20 newest notices.
        String sortOrder = KEY_COLUMN_NOTICE_TIME + " DESC"
                + " LIMIT " + limit + " OFFSET " + offset;
        try {
            cursor = resolver.query(MsgTableNames.getTableName(7), null,
                    null, null, sortOrder);

            // A null cursor returns the record without its msgList assigned, unlike the normal
            // path.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            BaseMessage msg = new BaseMessage();
                            msg.groupId = cursor.getString(cursor
                                    .getColumnIndex(KEY_COLUMN_GROUP_ID));
                            msg.friendId = cursor.getString(cursor
                                    .getColumnIndex(KEY_COLUMN_USER_ID));
                            // notice_type is stored as TEXT but read with getInt; SQLite converts
                            // numeric text, so a stored "3" reads back as 3.
                            msg.type = cursor.getInt(cursor
                                    .getColumnIndex(KEY_COLUMN_NOTICE_TYPE));
                            msg.msgText = cursor.getString(cursor
                                    .getColumnIndex(KEY_COLUMN_NOTICE_CONTENT));
                            msg.msgOnlineTime = cursor.getLong(cursor
                                    .getColumnIndex(KEY_COLUMN_NOTICE_TIME));
                            msg.msgStatus = cursor.getInt(cursor
                                    .getColumnIndex(KEY_COLUMN_NOTICE_STATUS));
                            // The extra column is not copied here, unlike getGroupNoticePage.
                            msgList.add(msg);
                        } while (cursor.moveToNext());
                    }
                }
            } else {
                LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage cursor null");
                return mr;
            }
        } catch (Exception e) {
            // After an exception the rows read so far are still returned, since msgList is
            // assigned after the finally block.
            LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage : " + e.getMessage());
            logDebug("Exception : " + e.getMessage() + ", addNoticeMessage "
                    + "baseMessage : " + msgList.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        mr.msgList = msgList;
        return mr;
    }

    /**
     * 查找群的最新通知信息时间，群id存于baseMessage的friend_Id中
     */
    public ArrayList<BaseMessage> getLatestNoticeTime(List<String> groupIds) {
        // Empty or null input returns null, while later paths return a list, so callers have to
        // handle both.
        if (groupIds == null || groupIds.isEmpty()) {
            return null;
        }
        ArrayList<BaseMessage> baseMessages = new ArrayList<>();
        Cursor cursor = null;
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return null;
        }
        // One result row per requested group that has at least one notice, holding its id and the
        // largest notice_time.
        String[] columns = new String[]{KEY_COLUMN_GROUP_ID, "MAX(" + KEY_COLUMN_NOTICE_TIME + ")"};
        List<String> args = new ArrayList<>();
        for (String groupId : groupIds) {
            args.add("?");
        }
        // GROUP BY rides inside the selection because the query call has no group-by parameter;
        // three ids give "gid IN (?,?,?) GROUP BY gid".
        String selection = KEY_COLUMN_GROUP_ID + " IN (" + TextUtils.join(",", args) + ") GROUP BY " + KEY_COLUMN_GROUP_ID;
        try {
            cursor = resolver.query(MsgTableNames.getTableName(7), columns, selection,
                    groupIds.toArray(new String[groupIds.size()]), null);
            if (cursor == null) {
                return baseMessages;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage baseMessage = new BaseMessage();
                    baseMessage.groupId = cursor.getString(0);
                    // The group id is copied into friendId as well, as the method's doc comment
                    // promises.
                    baseMessage.friendId = cursor.getString(0);
                    baseMessage.msgOnlineTime = cursor.getLong(1);
                    baseMessages.add(baseMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Exception : " + (e != null ? e.getMessage() : "") + ", getLatestNoticeTime groupIds : " + (groupIds != null ? groupIds.toString() : "");
            logDebug(error);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Returning from finally hands back whatever was collected on every path past the
            // resolver check, and discards any exception raised in the try.
            return baseMessages;
        }
    }

    /**
     * 批量获取群的未读通知数，没有未读通知的群计为0
     */
    public ArrayList<UnReadMsgInfo> getUnReadNoticeCountBatch(List<String> groupIds) {
        ArrayList<UnReadMsgInfo> unReadMsgInfos = new ArrayList<UnReadMsgInfo>();
        // Unlike getLatestNoticeTime, empty input yields an empty list, never null.
        if (groupIds == null || groupIds.isEmpty()) {
            return unReadMsgInfos;
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return unReadMsgInfos;
        }
        // Working copy of the requested ids; each id found in the result is crossed off, and what
        // remains gets a zero entry at the end.
        List<String> ids = new ArrayList<>(groupIds.size());
        ids.addAll(groupIds);
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<>();
            List<String> temp = new ArrayList<>();
            for (String key : groupIds) {
                temp.add(key);
                args.add("?");
            }
            // The status value is inserted first because its placeholder precedes the IN list; ids
            // [a, b] bind as ["2", "a", "b"], so only rows whose status equals 2 are counted.
            temp.add(0, String.valueOf(2));
            // notice_time is selected without an aggregate beside COUNT(*), so SQLite takes it
            // from one row of each group rather than a chosen one.
            cursor = resolver.query(MsgTableNames.getTableName(7),
                    new String[]{KEY_COLUMN_GROUP_ID, KEY_COLUMN_NOTICE_TIME, "COUNT(*)"},
                    KEY_COLUMN_NOTICE_STATUS + " =? AND " + KEY_COLUMN_GROUP_ID + " in ("
                            + TextUtils.join(",", args) + ") GROUP BY " + KEY_COLUMN_GROUP_ID,
                    temp.toArray(new String[temp.size()]), null);
            if (cursor == null) {
                return unReadMsgInfos;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                    unReadMsgInfo.id = cursor.getString(0);
                    unReadMsgInfo.time = cursor.getLong(1);
                    unReadMsgInfo.unreadCount = cursor.getInt(2);
                    unReadMsgInfos.add(unReadMsgInfo);
                    // remove(Object) drops only the first occurrence; input [a, a] with two
                    // matching rows for a yields one entry with count 2 plus a zero entry for the
                    // leftover a.
                    ids.remove(unReadMsgInfo.id);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            String error = "Exception : " + (e != null ? e.getMessage() : "") + ", getUnReadNoticeCountBatch groupIds : " + (groupIds != null ? groupIds.toString() : "");
            logDebug(error);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Filling in zero entries inside finally means they are also added after a null cursor
            // or an exception; the list returned earlier is the same object, so callers see them,
            // each stamped with the current time.
            if (!ids.isEmpty()) {
                for (String noticeId : ids) {
                    UnReadMsgInfo msgInfo = new UnReadMsgInfo();
                    msgInfo.id = noticeId;
                    msgInfo.unreadCount = 0;
                    msgInfo.time = System.currentTimeMillis();
                    unReadMsgInfos.add(msgInfo);
                }
            }
        }
        return unReadMsgInfos;
    }


    /**
     * 删除指定群、用户和类型的通知，返回删除的行数
     */
    public int deleteNotice(String groupId, String friendId, int type) {
        // A null or empty group id returns 0 without touching the database.
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return 0;
        }
        String selection = KEY_COLUMN_GROUP_ID + "=? AND "
                + KEY_COLUMN_USER_ID + "=? AND "
                + KEY_COLUMN_NOTICE_TYPE + "=?";
        String[] selectionArgs = new String[]{groupId, friendId, String.valueOf(type)};
        // Returns the number of deleted rows; with no try block here, an exception from delete
        // reaches the caller.
        int count = resolver.delete(MsgTableNames.getTableName(7), selection, selectionArgs);
        return count;
    }

    /**
     * 获取通知列表
     */
    public MessageRecord getGroupNoticePage(String groupId, int status, int limit, int offset) {
        MessageRecord mr = new MessageRecord();
        ArrayList<BaseMessage> msgList = new ArrayList<BaseMessage>(limit);
        Set<String> noticeIds = new HashSet<>(limit);
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return mr;
        }
        Cursor cursor = null;
        try {
            // Counts the active filters so the argument array has exactly one slot per
            // placeholder.
            int size = 0;
            if (!TextUtils.isEmpty(groupId)) {
                size++;
            }
            if (status != -1) {
                size++;
            }
            // With no group id and status -1 the selection is empty and the argument array has
            // length zero.
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[size];
            int index = 0;
            if (!TextUtils.isEmpty(groupId)) {
                selection.append(KEY_COLUMN_GROUP_ID + " =? ");
                selectionArgs[index] = groupId;
                index++;
                // AND is added only when a status filter follows; groupId "g1" with status 2 gives
                // "gid =?  AND status =? " bound to ["g1", "2"].
                if (index < size) {
                    selection.append(" AND ");
                }
            }
            if (status != -1) {
                selection.append(KEY_COLUMN_NOTICE_STATUS + " =? ");
                selectionArgs[index] = String.valueOf(status);
            }
            String orderBy;
            // Paging applies unless both values are at most zero, and when it applies they are
            // used as given, so limit 0 with offset 10 returns no rows.
            if (limit <= 0 && offset <= 0) {
                orderBy = KEY_COLUMN_NOTICE_TIME + " DESC";
            } else {
                orderBy = KEY_COLUMN_NOTICE_TIME + " DESC LIMIT " + limit + " OFFSET " + offset;
            }
            cursor = resolver.query(MsgTableNames.getTableName(7), null,
                    selection.toString(),
                    selectionArgs, orderBy);
            if (cursor == null) {
                return mr;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.groupId = cursor.getString(cursor
                            .getColumnIndex(KEY_COLUMN_GROUP_ID));
                    msg.friendId = cursor.getString(cursor
                            .getColumnIndex(KEY_COLUMN_USER_ID));
                    msg.msgText = cursor.getString(cursor
                            .getColumnIndex(KEY_COLUMN_NOTICE_CONTENT));
                    msg.type = cursor.getInt(cursor
                            .getColumnIndex(KEY_COLUMN_NOTICE_TYPE));
                    msg.msgStatus = cursor.getInt(cursor
                            .getColumnIndex(KEY_COLUMN_NOTICE_STATUS));
                    msg.msgOnlineTime = cursor.getLong(cursor
                            .getColumnIndex(KEY_COLUMN_NOTICE_TIME));
                    // extra is read here, unlike in getNoticeMessagePage.
                    msg.extra = cursor.getString(cursor
                            .getColumnIndex(KEY_COLUMN_NOTICE_EXTRA));
                    msgList.add(msg);
                    noticeIds.add(msg.friendId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            String error = "Exception : " + e.getMessage() + ", getGroupNoticePage gid : " + groupId;
            // On an exception the record still gets the rows read before the failure.
            logDebug(error);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        mr.msgList = msgList;
        return mr;
    }
}
