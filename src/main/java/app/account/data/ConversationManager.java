package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.letter.chat.LetterDispatcher;
import app.letter.dataoper.ChatIdRedundancyChecker;
import app.letter.dataoper.MsgLogUtil;
import app.letter.dataoper.MsgTableNames;
import app.log2.CommonStrings;

import com.app.chatcommon.R;
import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores one row per conversation in the table from MsgTableNames.getTableName(3). The follow
 * column packs the follow status with a ridSendToSid flag in bit 0x100000 (1048576). Every writer
 * here ORs that bit in, and every reader masks it back out.
 */
public class ConversationManager extends LetterDaoBase {
    public static volatile ConversationManager instance;

    public ConversationManager() {
        openDbHelper();
    }

    /**
     * Builds the whole schema as one CREATE TABLE IF NOT EXISTS statement, so it can run again on
     * an existing database. The uid index backs the uid=? and uid IN lookups used throughout this
     * class.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        LogHelper.d("ConversationManager:DB", CommonStrings.startBuilder("create table = ").append(MsgTableNames.getTableName(3)).toString());
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(MsgTableNames.getTableName(3));
        sb.append("(");
        sb.append("_id");
        sb.append(" integer primary key autoincrement,");
        sb.append("uid");
        CommonStrings.appendFields(sb, " TEXT, ", "nick", " TEXT, ", "icon");
        CommonStrings.appendFields(sb, " TEXT, ", "sex", " integer, ", "level");
        CommonStrings.appendFields(sb, " integer, ", "verify", " integer,  ", "follow");
        CommonStrings.appendFields(sb, " integer, ", "last_msg", " TEXT, ", "last_time");
        CommonStrings.appendFields(sb, " integer, ", "user_type", " integer, ", "msg_table_name");
        sb.append(" TEXT, ");
        sb.append("last_msg_type");
        // last_msg_type and extra_int_1..3 default to 0, so rows inserted without those columns
        // read back as 0 rather than NULL.
        sb.append(" integer DEFAULT ");
        sb.append(0);
        CommonStrings.appendFields(sb, ", ", "extra1", " TEXT,", "extra_int_1");
        CommonStrings.appendFields(sb, " integer DEFAULT 0, ", "extra_int_2", " integer DEFAULT 0, ", "extra_int_3");
        CommonStrings.appendFields(sb, " integer DEFAULT 0, ", "extra_str_1", " TEXT, ", "extra_str_2");
        sb.append(" TEXT, ").append("extra_str_3").append(" TEXT);");
        sqLiteDatabase.execSQL(sb.toString());
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + MsgTableNames.getTableName(3) + "(uid)");
    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Upserts one conversation keyed by userId. An empty id returns false. An existing row with
     * changed data is updated. An identical row (compareConversation result 3) is left alone and
     * reported as success. Otherwise a new row is inserted.
     */
    public boolean addConversation(UserInfo userInfo) {
        // Works on a clone because receivedGreetMsg is set further down, and the caller's object
        // must stay unchanged.
        UserInfo userInfo2 = userInfo.clone();
        if (TextUtils.isEmpty(userInfo2.userId)) {
            return false;
        }
        int status = 0;
        UserInfo oldUserInfo = getConversation(userInfo2.userId);
        if (oldUserInfo != null) {
            int result = compareConversation(oldUserInfo, userInfo2);
            if (result == 1) {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addConversation update success.");
                // On update, the stored unread count becomes new plus old, and the ridSendToSid
                // bit is kept if either side has it.
                updateConversationWith(userInfo2, oldUserInfo);
                return true;
            } else if (result == 3) {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addConversation return directly.");
                return true;
            }
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return false;
        }
        boolean isSucc = false;
        ContentValues values = new ContentValues();
        try {
            // Turns the redundancy check on only when all four hold: userType is 1, followStatus
            // is not a banned code, the check flag is not already set, and at least 1000
            // unfollowed user-type-1 rows exist. The count is taken before this insert, so the row
            // being added is not included.
            if (!(userInfo2.userType != 1 || AccountInfo.isBannedCodeA(userInfo2.followStatus) || ChatIdRedundancyChecker.getInstance().loadCheckFlag() || getCurrentUnFollowUserCount() < 1000)) {
                ChatIdRedundancyChecker.getInstance().setCheckEnabled(true);
            }
            values.put("uid", userInfo2.userId);
            if (userInfo2.ridSendToSid == 1) {
                // Bit 0x100000 marks ridSendToSid. It is ORed into follow so getConversation can
                // split it back out.
                status = 1048576;
            }
            values.put("follow", Integer.valueOf(status | userInfo2.followStatus));
            values.put("last_msg", userInfo2.lastMsg);
            values.put("last_time", Long.valueOf(userInfo2.lastMsgTime));
            values.put("last_msg_type", Integer.valueOf(userInfo2.lastMsgType));
            values.put("user_type", Integer.valueOf(userInfo2.userType));
            values.put("extra_int_2", Integer.valueOf(userInfo2.unreadGiftMsg));
            values.put("extra_int_3", Integer.valueOf(userInfo2.unReadNum));
            // Here extra_int_1 is set only when both conditions hold (message type 2 and follow
            // 50003). The update and bulk paths use type 2 OR follow 50008 instead.
            if (userInfo2.lastMsgType == 2 && userInfo2.followStatus == 50003) {
                userInfo2.receivedGreetMsg = 1;
                values.put("extra_int_1", Integer.valueOf(userInfo2.receivedGreetMsg));
            }
            String tableName = MsgTableNames.getTableName(userInfo2.userType);
            if (!TextUtils.isEmpty(tableName)) {
                values.put("msg_table_name", tableName);
            }
            // Success means the resolver returned a row id of at least 1. Any exception is logged
            // and reported as false.
            if (resolver.insert(MsgTableNames.getTableName(3), values) >= 1) {
                isSucc = true;
            }
            if (isSucc) {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addConversation insert success.");
            } else {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addConversation insert failure.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : Exception = " + e.getMessage() + ", ContentValue = " + values.toString());
        }
        return isSucc;
    }

    /**
     * Passes a blank UserInfo as the old side, so no stored unread count or ridSendToSid flag from
     * an earlier read is merged in.
     */
    public void updateConversation(UserInfo userInfo) {
        updateConversationWith(userInfo, new UserInfo());
    }

    /**
     * Counts user-type-1 rows whose follow is exactly 50003 or 50009. A row carrying the 0x100000
     * bit does not match these equality tests. Returns 0 when there is no provider, no cursor, or
     * an exception.
     */
    public int getCurrentUnFollowUserCount() {
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return 0;
        }
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = resolver.query(MsgTableNames.getTableName(3), new String[]{"COUNT(*)"}, "(follow=? OR follow=?) AND user_type=?", new String[]{String.valueOf(50003), String.valueOf(50009), String.valueOf(1)}, null);
            if (cursor == null) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getCurrentUnFollowUserCount");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * The system conversation is the row with uid "00000000".
     */
    public UserInfo getSystemUserInfo() {
        return getInstance().getConversation("00000000");
    }

    /**
     * A null or empty list deletes every row in the conversation table. Otherwise only the listed
     * uids are deleted, each bound through its own "?" placeholder. Returns the number of rows
     * deleted, or 0 on failure or when nothing matched.
     */
    public int deleteConversations(List<String> list) {
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return 0;
        }
        if (list == null || list.isEmpty()) {
            MsgLogUtil.logMessage("clear conversation!", null);
            LetterResolver resolver2 = getProvider();
            if (resolver2 != null) {
                try {
                    int result = resolver2.delete(MsgTableNames.getTableName(3), (String) null, (String[]) null);
                    if (result > 0) {
                        MsgLogUtil.logMessage("clear userInfo!", null);
                        return result;
                    }
                } catch (Exception e) {
                    logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", clearUserInfo").toString());
                }
            }
        } else {
            try {
                List<String> arrayList = new ArrayList<>();
                List<String> arrayList2 = new ArrayList<>();
                for (String userId : list) {
                    arrayList.add(userId);
                    arrayList2.add("?");
                }
                return resolver.delete(MsgTableNames.getTableName(3), "uid in (" + TextUtils.join(",", arrayList2) + ")", arrayList.toArray(new String[arrayList.size()]));
            } catch (Exception e) {
                logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", userIds : ").append(list.toString()).toString());
            }
        }
        return 0;
    }

    /**
     * For the listed message types the preview is msgText unchanged. For any other type it becomes
     * "nick: text", for example fromNick "X" and msgText "hi" give "X: hi". When the sender is the
     * signed-in account, the nick is replaced by the localized chat_you string.
     */
    public static String buildLastMessagePreview(int msgType, String msgText, String fromUid, String fromNick) {
        String preview = msgText;
        if (!(msgType == 1048584 || msgType == 1048608 || msgType == 1048609 || msgType == 1048610 || msgType == 1048611 || msgType == 1048613 || msgType == 1048614)) {
            if (TextUtils.equals(UserSession.instance.getUid(), fromUid)) {
                fromNick = AppState.application.getString(R.string.chat_you);
            }
            preview = CommonStrings.newBuilderThree(fromNick, ": ", msgText).toString();
        }
        return preview;
    }

    /**
     * Tables are dropped in list order. The first failure stops the loop, and any later tables are
     * left in place.
     */
    public static void dropTables(ArrayList<String> list, SQLiteDatabase database) {
        try {
            for (String tableName : list) {
                database.execSQL("DROP TABLE " + tableName);
                LogHelper.d("ConversationManager:DB", "dropTable on table = " + tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = " e == " + e;
        }
    }

    /**
     * Reads or creates the "00000000" row, adds unReadIncrease to its unread count, and stamps the
     * time. A msgTime of 0 or less is replaced by the current time. userType is forced to 9 before
     * the row goes through addConversation.
     */
    public UserInfo updateSystemConversation(long msgTime, int unReadIncrease) {
        UserInfo userInfo = getInstance().getConversation("00000000");
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.lastMsg = "";
            userInfo.userId = "00000000";
        }
        userInfo.unReadNum += unReadIncrease;
        if (msgTime <= 0) {
            msgTime = System.currentTimeMillis();
        }
        userInfo.lastMsgTime = msgTime;
        userInfo.userType = 9;
        UserInfo storedInfo = userInfo.clone();
        storedInfo.unReadNum = unReadIncrease;
        getInstance().addConversation(storedInfo);
        return userInfo;
    }

    /**
     * Trims unfollowed user-type-1 conversations down to 999, oldest last_time first.
     */
    public void trimUnFollowConversations(int targetCount) {
        int delCount;
        try {
            SQLiteDatabase database = getWritableDb();
            if (database == null) {
                return;
            }
            // delCount = targetCount - 999. For example, 1005 gives 6 rows removed, leaving 999. A
            // value of 999 or less removes nothing.
            if (targetCount > 999) {
                delCount = (targetCount - 1000) + 1;
            } else {
                delCount = 0;
            }
            if (delCount > 0) {
                // Deletes from table 1 first because its subquery selects uids from the
                // conversation rows. Once the second statement removes those rows, this selection
                // can no longer find them.
                database.execSQL("DELETE FROM " + MsgTableNames.getTableName(1) + " WHERE uid IN (SELECT uid FROM " + MsgTableNames.getTableName(3) + " WHERE (follow=" + String.valueOf(50003) + " OR follow=" + String.valueOf(50009) + ") AND user_type=" + String.valueOf(1) + " ORDER BY last_time ASC LIMIT 0, " + String.valueOf(delCount) + ")");
                database.execSQL("DELETE FROM " + MsgTableNames.getTableName(3) + " WHERE _id IN (SELECT _id FROM " + MsgTableNames.getTableName(3) + " WHERE (follow=" + String.valueOf(50003) + " OR follow=" + String.valueOf(50009) + ") AND user_type=" + String.valueOf(1) + " ORDER BY last_time ASC LIMIT 0, " + String.valueOf(delCount) + ")");
            }
        } catch (Exception e) {
            logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", unFollowCount : ").append(targetCount).toString());
        }
    }

    /**
     * Returns null when there is no row, no provider, or an exception. If several rows share the
     * uid, the one with the newest last_time wins.
     */
    public UserInfo getConversation(String uid) {
        UserInfo userInfo = null;
        Cursor cursor = null;
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return null;
        }
        try {
            cursor = resolver.query(MsgTableNames.getTableName(3), (String[]) null, "uid=?", new String[]{uid}, "last_time DESC");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                userInfo = new UserInfo();
                userInfo.userId = cursor.getString(cursor.getColumnIndex("uid"));
                // bit 0x100000 of the follow column stores the ridSendToSid flag
                int temp = cursor.getInt(cursor.getColumnIndex("follow"));
                // -1048577 is ~0x100000, so followStatus gets the stored value with the flag bit
                // cleared. For example, a stored 1098579 reads back as 50003 with ridSendToSid set
                // to 1.
                userInfo.followStatus = (temp) & -1048577;
                if (((temp) & 1048576 & 1048576) == 1048576) {
                    userInfo.ridSendToSid = 1;
                }
                userInfo.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                userInfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                userInfo.lastMsgType = cursor.getInt(cursor.getColumnIndex("last_msg_type"));
                userInfo.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                userInfo.receivedGreetMsg = cursor.getInt(cursor.getColumnIndex("extra_int_1"));
                userInfo.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                // Stored user type 8 is always read back as 1.
                if (userInfo.userType == 8) {
                    userInfo.userType = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", checkConservationExist uid : " + uid);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * Changed existing rows are updated one at a time, right away. Identical rows are skipped.
     * Only uids with no row are collected for a single bulkInsert. The return value reflects the
     * bulkInsert alone, not the updates.
     */
    public boolean addConversations(List<UserInfo> userInfoList) {
        boolean success = false;
        List<UserInfo> needInsertUserList = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            if (TextUtils.isEmpty(userInfo.userId)) {
                continue;
            } else {
                UserInfo oldUserInfo = getConversation(userInfo.userId);
                if (oldUserInfo != null) {
                    int result = compareConversation(oldUserInfo, userInfo);
                    if (result == 1) {
                        updateConversationWith(userInfo, oldUserInfo);
                    } else if (result != 3) {
                        needInsertUserList.add(oldUserInfo);
                    }
                } else {
                    needInsertUserList.add(userInfo);
                }
            }
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return false;
        }
        try {
            ContentValues[] values = new ContentValues[needInsertUserList.size()];
            for (int i = 0; i < needInsertUserList.size(); i++) {
                UserInfo userInfo2 = needInsertUserList.get(i);
                values[i] = new ContentValues();
                values[i].put("uid", userInfo2.userId);
                if (userInfo2.ridSendToSid == 1) {
                    values[i].put("follow", Integer.valueOf(1048576 | userInfo2.followStatus));
                } else {
                    values[i].put("follow", Integer.valueOf(userInfo2.followStatus));
                }
                values[i].put("last_msg", userInfo2.lastMsg);
                values[i].put("last_time", Long.valueOf(userInfo2.lastMsgTime));
                values[i].put("last_msg_type", Integer.valueOf(userInfo2.lastMsgType));
                values[i].put("user_type", Integer.valueOf(userInfo2.userType));
                values[i].put("extra_int_3", Integer.valueOf(userInfo2.unReadNum));
                // extra_int_1 is written only when the condition holds, so a row that already has
                // it set keeps it.
                if (userInfo2.lastMsgType == 2 || userInfo2.followStatus == 50008) {
                    values[i].put("extra_int_1", 1);
                }
            }
            if (resolver.bulkInsert(MsgTableNames.getTableName(3), values)) {
                success = true;
            }
            if (success) {
                MsgLogUtil.logMessage("addConversation bulkInsert succ", null);
            }
        } catch (Exception e) {
            logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", needInsertUserList : ").append(needInsertUserList.toString()).toString());
        }
        return success;
    }

    /**
     * userInfo2 supplies the new values; oldUserInfo contributes only its unread count and its
     * ridSendToSid flag.
     */
    public final void updateConversationWith(UserInfo userInfo2, UserInfo oldUserInfo) {
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("uid", userInfo2.userId);
            int i = userInfo2.followStatus;
            if (userInfo2.ridSendToSid == 1 || oldUserInfo.ridSendToSid == 1) {
                i |= 1048576;
            }
            values.put("follow", Integer.valueOf(i));
            values.put("last_msg", userInfo2.lastMsg);
            values.put("last_time", Long.valueOf(userInfo2.lastMsgTime));
            values.put("last_msg_type", Integer.valueOf(userInfo2.lastMsgType));
            values.put("user_type", Integer.valueOf(userInfo2.userType));
            // Unread is cumulative. For example, 3 new plus 2 stored gives 5.
            values.put("extra_int_3", Integer.valueOf(userInfo2.unReadNum + oldUserInfo.unReadNum));
            // extra_int_2 (the unread gift count) is overwritten only when the last message type
            // is 24 or 44.
            switch (userInfo2.lastMsgType) {
                case 24:
                case 44:
                    values.put("extra_int_2", Integer.valueOf(userInfo2.unreadGiftMsg));
                    break;
            }
            if (userInfo2.lastMsgType == 2 || userInfo2.followStatus == 50008) {
                values.put("extra_int_1", 1);
            }
            resolver.update(MsgTableNames.getTableName(3), values, "(uid=? )", new String[]{userInfo2.userId});
        } catch (Exception e) {
            logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", userInfo : ").append(userInfo2.toString()).toString());
        }
    }

    /**
     * Returns 2 when the user ids differ, 3 when follow status, last message, time and type all
     * match, and 1 otherwise. Unread counts and other fields are not compared, so a change to
     * unread alone counts as "same".
     */
    public int compareConversation(UserInfo userInfo1, UserInfo userInfo2) {
        if (!TextUtils.equals(userInfo1.userId, userInfo2.userId)) {
            return 2;
        }
        int result = 1;
        if (userInfo1.followStatus == userInfo2.followStatus && TextUtils.equals(userInfo1.lastMsg, userInfo2.lastMsg) && userInfo1.lastMsgTime == userInfo2.lastMsgTime && userInfo1.lastMsgType == userInfo2.lastMsgType) {
            result = 3;
        }
        return result;
    }

    /**
     * chatType picks the filter; -1 and any unlisted value apply none. When limit or offset is
     * positive they become SQL paging. loadAccountData merges profile fields from
     * AccountDataManager into the result.
     */
    public ArrayList<UserInfo> getConversationList(List<String> userIds, int chatType, boolean loadAccountData, int limit, int offset) {
        String[] arr;
        Cursor cursor = null;
        ArrayList<UserInfo> result = new ArrayList<>();
        Set<String> filterSet = new HashSet<>();
        String methodLog = String.format("getConversationAndAccountList follow[%d] needAccountData[%b] pageSize[%d] offset[%d]", new Object[]{Integer.valueOf(chatType), Boolean.valueOf(loadAccountData), Integer.valueOf(limit), Integer.valueOf(offset)});
        logDebug("start " + methodLog);
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return result;
        }
        // Sizes whereArgs to the number of "?" placeholders the matching filter below writes. The
        // two switches must stay in step, or the query's argument count will not match its
        // placeholders.
        switch (chatType) {
            case -1:
                arr = new String[0];
                break;
            case 0:
            case 1:
            case 6:
                arr = new String[2];
                break;
            case 3:
            case 4:
                arr = new String[1];
                break;
            case 5:
                arr = new String[3];
                break;
            case 7:
            case 8:
                arr = new String[4];
                break;
            case 10:
                arr = new String[5];
                break;
            default:
                arr = new String[0];
                break;
        }
        try {
            StringBuilder whereClause = new StringBuilder();
            String[] whereArgs = arr;
            if (userIds != null && !userIds.isEmpty()) {
                List<String> quotedIds = new ArrayList<>();
                for (String userId : userIds) {
                    // The ids are escaped and inlined rather than bound, because whereArgs is
                    // already sized for the chatType placeholders alone. A null id becomes the
                    // literal NULL, which never matches in IN.
                    quotedIds.add(userId == null ? "NULL" : DatabaseUtils.sqlEscapeString(userId));
                }
                whereClause.append("uid IN (" + TextUtils.join(",", quotedIds) + ")");
                if (whereArgs.length > 0) {
                    whereClause.append(" AND ");
                }
            }
            if (chatType != -1) {
                switch (chatType) {
                    case 0:
                        whereClause.append(" ( follow =? OR follow =?) ");
                        whereArgs[0] = String.valueOf(50003);
                        whereArgs[1] = String.valueOf(50009);
                        break;
                    case 1:
                        whereClause.append(" ( follow =? OR follow =?) ");
                        whereArgs[0] = String.valueOf(50001);
                        whereArgs[1] = String.valueOf(50008);
                        break;
                    case 3:
                        whereClause.append("user_type=? ");
                        whereArgs[0] = String.valueOf(1);
                        break;
                    case 4:
                        whereClause.append("user_type=? ");
                        whereArgs[0] = String.valueOf(4);
                        break;
                    case 5:
                        whereClause.append(" (( follow =? OR follow =?) OR user_type =? ) ");
                        whereArgs[0] = String.valueOf(50001);
                        whereArgs[1] = String.valueOf(50008);
                        whereArgs[2] = String.valueOf(4);
                        break;
                    case 6:
                        whereClause.append(" ( user_type =? OR user_type =?) ");
                        whereArgs[0] = String.valueOf(1);
                        whereArgs[1] = String.valueOf(4);
                        break;
                    case 7:
                        whereClause.append("user_type=? AND (");
                        whereClause.append("(follow =? OR follow =?)) ").append("AND last_msg_type !=? ");
                        whereArgs[0] = String.valueOf(1);
                        whereArgs[1] = String.valueOf(50003);
                        whereArgs[2] = String.valueOf(50009);
                        whereArgs[3] = String.valueOf(2);
                        break;
                    case 8:
                        whereClause.append("user_type=? AND (");
                        whereClause.append("(follow =? OR follow =?)) ").append("AND last_msg_type =? ");
                        whereArgs[0] = String.valueOf(1);
                        whereArgs[1] = String.valueOf(50003);
                        whereArgs[2] = String.valueOf(50009);
                        whereArgs[3] = String.valueOf(2);
                        break;
                    case 10:
                        whereClause.append(" (( user_type =? OR user_type =? OR user_type =? ) AND ( last_msg_type !=?  OR follow =? ))");
                        whereArgs[0] = String.valueOf(1);
                        whereArgs[1] = String.valueOf(2);
                        whereArgs[2] = String.valueOf(9);
                        whereArgs[3] = String.valueOf(2);
                        // 1098579 is 50003 | 0x100000, which matches follow 50003 stored with the
                        // ridSendToSid bit set.
                        whereArgs[4] = String.valueOf(1098579);
                        break;
                }
            }
            // For example, limit 20 and offset 40 give "last_time DESC LIMIT 20 OFFSET 40".
            String sortOrder = (limit > 0 || offset > 0) ? "last_time DESC LIMIT " + limit + " OFFSET " + offset : "last_time DESC";
            if (TextUtils.isEmpty(whereClause.toString())) {
                // (0=0) keeps the selection non-empty, so the GROUP BY appended below still
                // follows a valid condition.
                whereClause.append("(0=0) ");
            }
            // GROUP BY uid is appended to the selection so each uid comes back as one row.
            // filterSet below still drops repeated uids.
            cursor = resolver.query(MsgTableNames.getTableName(3), (String[]) null, whereClause.toString() + "GROUP BY (" + "uid" + ")", whereArgs, sortOrder);
            String whereClauseLog = "whereClause == " + whereClause.toString();
            String whereArgsLog = "whereArgs == " + Arrays.toString(whereArgs);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                    // In live mode, rows of user type 4 and 7 are skipped entirely.
                    if (LetterDispatcher.getInstance().isLiveMode()) {
                        if (userInfo.userType == 4) {
                            continue;
                        } else if (userInfo.userType == 7) {
                            continue;
                        }
                    }
                    userInfo.userId = cursor.getString(cursor.getColumnIndex("uid"));
                    int temp = cursor.getInt(cursor.getColumnIndex("follow"));
                    String followLog = "status==================" + temp;
                    userInfo.followStatus = (temp) & -1048577;
                    if (((temp) & 1048576 & 1048576) == 1048576) {
                        userInfo.ridSendToSid = 1;
                    }
                    String rid_send = "status==================" + userInfo.ridSendToSid;
                    userInfo.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                    String msgLog = "lastMsg==================" + userInfo.lastMsg;
                    userInfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                    userInfo.lastMsgType = cursor.getInt(cursor.getColumnIndex("last_msg_type"));
                    userInfo.receivedGreetMsg = cursor.getInt(cursor.getColumnIndex("extra_int_1"));
                    userInfo.unreadGiftMsg = cursor.getInt(cursor.getColumnIndex("extra_int_2"));
                    userInfo.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                    // For user type 4, the uid is also copied into userInGroup.
                    if (userInfo.userType == 4) {
                        userInfo.userInGroup = userInfo.userId;
                    } else if (userInfo.userType == 8) {
                        userInfo.userType = 1;
                    }
                    String str3 = "userInfo.userType == " + userInfo.userType + "userInfo.userId == " + userInfo.userId + " userInfo.unReadNum == " + userInfo.unReadNum + "follow ====" + userInfo.followStatus;
                    if (!filterSet.contains(userInfo.userId)) {
                        result.add(userInfo);
                        filterSet.add(userInfo.userId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception = " + e.getMessage() + ", userIds = " + (userIds != null ? userIds.toString() : "") + ", converType = " + chatType + ", needAccountData = " + loadAccountData + ", pageSize = " + limit + ", offset = " + offset);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Profile fields are copied only for uids found in the account map. Entries with no
        // account data keep their conversation-only fields.
        if (loadAccountData && !result.isEmpty()) {
            logDebug(CommonStrings.joinToBuilder(methodLog, ", result size = ").append(result.size()).append(", uidSet size = ").append(filterSet.size()).toString());
            HashMap<String, UserInfo> accountMap = AccountDataManager.getInstance().getUserInfoMap(new ArrayList<>(filterSet));
            if (accountMap != null) {
                logDebug(CommonStrings.joinToBuilder(methodLog, ", result size = ").append(result.size()).append(", uidSet size = ").append(filterSet.size()).append(", accountData size = ").append(accountMap.size()).toString());
                for (int j = 0; j < result.size(); j++) {
                    UserInfo userInfo2 = result.get(j);
                    UserInfo accountInfo = accountMap.get(userInfo2.userId);
                    if (accountInfo != null) {
                        userInfo2.userNickName = accountInfo.userNickName;
                        userInfo2.icon = accountInfo.icon;
                        userInfo2.level = accountInfo.level;
                        userInfo2.userSex = accountInfo.userSex;
                        userInfo2.verifyType = accountInfo.verifyType;
                        userInfo2.extra = accountInfo.extra;
                        userInfo2.age = accountInfo.age;
                        userInfo2.redDot = accountInfo.redDot;
                        userInfo2.offOn = accountInfo.offOn;
                        userInfo2.lastGiftTime = accountInfo.lastGiftTime;
                        userInfo2.wornBadge = accountInfo.wornBadge;
                        userInfo2.inBubble = accountInfo.inBubble;
                        userInfo2.syncState = accountInfo.syncState;
                    }
                }
            }
        }
        logDebug(CommonStrings.joinThreeToBuilder("end ", methodLog, ", result size = ").append(result.size()).toString());
        return result;
    }

    /**
     * Blanks the last message, time, type and unread count for the listed uids, each bound through
     * its own "?" placeholder. The rows themselves stay.
     */
    public void resetConversations(List<String> userIds) {
        LetterResolver resolver = getProvider();
        if (resolver != null) {
            ContentValues newValue = new ContentValues();
            newValue.put("last_msg", "");
            newValue.put("last_time", 0);
            newValue.put("last_msg_type", 0);
            newValue.put("extra_int_3", 0);
            List<String> arrayList = new ArrayList<>();
            List<String> arrayList2 = new ArrayList<>();
            for (String userId : userIds) {
                arrayList.add(userId);
                arrayList2.add("?");
            }
            resolver.update(MsgTableNames.getTableName(3), newValue, CommonStrings.startBuilder("uid in (").append(TextUtils.join(",", arrayList2)).append(")").toString(), arrayList.toArray(new String[arrayList.size()]));
        }
    }

    /**
     * Each filter is skipped when its value is -1, or empty for the strings. followStatus 1
     * matches follow 50001/50008, and any other value matches 50003/50009. The query runs against
     * the given tableName, not the conversation table.
     */
    public ArrayList<UserInfo> getContactUsersList(String userIds, String keyWord, int verifyType, int sex, int followStatus, int userType, int pageSize, int offset, String tableName) {
        ArrayList<UserInfo> result = new ArrayList<>();
        String params = String.format("start getContactUsersList userId[%s] name[%s] verify[%d] sex[%d] follow[%d] type[%d] pageSize[%d] offset[%d]", new Object[]{userIds, keyWord, Integer.valueOf(verifyType), Integer.valueOf(sex), Integer.valueOf(followStatus), Integer.valueOf(userType), Integer.valueOf(pageSize), Integer.valueOf(offset)});
        MsgLogUtil.logMessage(params, null);
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            // Counts placeholders first so whereArgs can be sized exactly. followStatus adds 2
            // because it binds two values.
            int i = 0;
            if (!TextUtils.isEmpty(userIds)) {
                i++;
            }
            if (!TextUtils.isEmpty(keyWord)) {
                i++;
            }
            if (verifyType != -1) {
                i++;
            }
            if (sex != -1) {
                i++;
            }
            if (followStatus != -1) {
                i += 2;
            }
            if (userType != -1) {
                i++;
            }
            StringBuilder sb = new StringBuilder();
            String[] whereArgs = new String[i];
            int index = 0;
            if (!TextUtils.isEmpty(userIds)) {
                sb.append("uid =? ");
                whereArgs[index++] = userIds;
                if (i > 1) {
                    sb.append("AND ");
                }
            }
            if (!TextUtils.isEmpty(keyWord)) {
                sb.append("nick =? ");
                whereArgs[index++] = keyWord;
                if (index < i) {
                    sb.append("AND ");
                }
            }
            if (verifyType != -1) {
                sb.append("verify =? ");
                whereArgs[index++] = String.valueOf(verifyType);
                if (index < i) {
                    sb.append("AND ");
                }
            }
            if (sex != -1) {
                sb.append("sex =? ");
                whereArgs[index++] = String.valueOf(sex);
                if (index < i) {
                    sb.append("AND ");
                }
            }
            if (followStatus != -1) {
                if (followStatus == 1) {
                    sb.append(" ( follow =? OR follow =?) ");
                    whereArgs[index++] = String.valueOf(50001);
                    whereArgs[index++] = String.valueOf(50008);
                } else {
                    sb.append(" ( follow =? OR follow =?) ");
                    whereArgs[index++] = String.valueOf(50003);
                    whereArgs[index++] = String.valueOf(50009);
                }
                if (userType != -1) {
                    sb.append("AND ");
                }
            }
            if (userType != -1) {
                sb.append("user_type =? ");
                // This is the last placeholder, so index is not advanced.
                whereArgs[index] = String.valueOf(userType);
            }
            String sortOrder = (pageSize > 0 || offset > 0) ? "last_time DESC LIMIT " + pageSize + " OFFSET " + offset : "last_time DESC";
            cursor = resolver.query(tableName, (String[]) null, sb.toString(), whereArgs, sortOrder);
            if (cursor == null) {
                return result;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = cursor.getString(cursor.getColumnIndex("uid"));
                    userInfo.userNickName = cursor.getString(cursor.getColumnIndex("nick"));
                    userInfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    userInfo.userSex = cursor.getInt(cursor.getColumnIndex("sex"));
                    userInfo.verifyType = cursor.getInt(cursor.getColumnIndex("verify"));
                    userInfo.level = cursor.getInt(cursor.getColumnIndex("level"));
                    int temp = cursor.getInt(cursor.getColumnIndex("follow"));
                    userInfo.followStatus = (temp) & -1048577;
                    if (((temp) & 1048576 & 1048576) == 1048576) {
                        userInfo.ridSendToSid = 1;
                    }
                    userInfo.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                    userInfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                    userInfo.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                    userInfo.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                    result.add(userInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", input params : " + params + ", result : " + result.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        MsgLogUtil.logMessage(CommonStrings.startBuilder("getContactUsersList in database size ").append(result.size()).toString(), null);
        return result;
    }

    /**
     * Overwrites only the last-message fields for uid. Unread count and follow are untouched.
     */
    public void updateLastMessage(String uid, String msg, long msgTime, int msgType) {
        LetterResolver resolver = getProvider();
        if (resolver != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("last_msg", msg);
                values.put("last_time", Long.valueOf(msgTime));
                values.put("last_msg_type", Integer.valueOf(msgType));
                resolver.update(MsgTableNames.getTableName(3), values, "uid=?", new String[]{uid});
            } catch (Exception e) {
                logDebug(CommonStrings.buildExceptionText(e, "Exception : ").append(e.getMessage()).append(", userId : ").append(uid).append(", lastMsg : ").append(msg).append(", lastMsgTime : ").append(msgTime).append(", lastMsgType : ").append(msgType).toString());
            }
        }
    }

    /**
     * Rows are cleared one uid at a time through updateConversationWith. The blank old side keeps
     * the zeroed unread count from being added to any other value. Uids with no row are skipped.
     */
    public void resetConversationLastMessage(ArrayList<String> users) {
        if (users != null && !users.isEmpty()) {
            for (String uid : users) {
                UserInfo userInfo = getConversation(uid);
                if (userInfo != null) {
                    userInfo.lastMsg = "";
                    userInfo.lastMsgTime = 0;
                    userInfo.lastMsgType = 0;
                    userInfo.unReadNum = 0;
                    updateConversationWith(userInfo, new UserInfo());
                    LogHelper.d("ConversationManager:DB", "Reset UserInfo name:" + userInfo.userNickName + "  id:" + uid);
                }
            }
        }
    }

    @Override
    public String getTableName() {
        return "userinfo";
    }
}
