/*
 * Keeps a local SQLite table of per-user profile rows keyed by acc_uid and acc_type. Reads and
 * writes go through the LetterResolver that getProvider returns, while schema work uses a raw
 * SQLiteDatabase passed in by the caller. The static createTable, upgradeTables and dropTables
 * build, widen or remove that schema, and copyAccountTables moves rows out of older per-user
 * tables. Every save first looks up the stored row with getAccountInfo, then either rewrites it
 * through updateAccountRow or queues it for insert. Bit 20 (1048576) of acc_reddot carries the
 * sync state next to the red-dot value, so each writer of that column ORs the bit in and each
 * reader masks it out again.
 */
package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.letter.dataoper.MsgLogUtil;
import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息数据表的管理类
 */
public class AccountDataManager extends LetterDaoBase {

    /**
     * Lazily created shared instance. It is volatile so that the double-checked read in
     * getInstance sees a fully built object from other threads. The constructor is public, so
     * other instances can still be made directly.
     */
    public static volatile AccountDataManager instance;

    /**
     * Every construction calls openDbHelper from the base class; going through getInstance limits
     * this to the one shared instance.
     */
    public AccountDataManager() {
        openDbHelper();
    }

    public static AccountDataManager getInstance() {
        // The outer check skips the class lock once the instance exists. The inner check, under
        // the lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AccountDataManager.class) {
                if (instance == null) {
                    instance = new AccountDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTableName() {
        // Every query and write in this class names its table through
        // MsgTableNames.getTableName(5), not through this value.
        return "accountdata";
    }

    /**
     * Builds the current layout in the table named by MsgTableNames.getTableName(5), plus an index
     * on acc_uid; IF NOT EXISTS leaves an existing table as it is. Column names and defaults here
     * must stay in step with what upgradeTables adds, because upgraded and freshly created tables
     * are read by the same queries.
     */
    public static void createTable(SQLiteDatabase db) {
        LogHelper.d("b.a.g0.d.m.a", "create table = " + MsgTableNames.getTableName(5));
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(5) + "(");
        // acc_type has no default, and acc_follow defaults to 65532. That default is neither 50001
        // nor 50008, the two values that searchFollowUsers and getFollowUsers select, so a new row
        // is not listed as followed until acc_follow is set.
        sb.append("_id").append(" integer primary key autoincrement,")
                .append("acc_uid").append(" TEXT, ").append(
                        "acc_nick").append(" TEXT, ")
                .append("acc_icon").append(" TEXT, ").append(
                        "acc_sex").append(" integer, ")
                .append("acc_level").append(" integer, ").append(
                        "acc_verify").append(" integer, ")
                .append("acc_type").append(" integer, ").append(
                        "acc_follow").append(" integer DEFAULT ").append(
                        65532).append(", ")
                .append("acc_follow_time").append(" integer DEFAULT ")
                .append(0).append(", ");
        // The eleven columns from acc_rid_send_to_sid to acc_extra_str_3 are exactly the ones
        // upgradeTables adds to older tables; acc_extra, which older tables already have, stays
        // last.
        sb.append("acc_rid_send_to_sid").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("last_gift_time").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_age").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_offon").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_reddot").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_extra_int_1").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_extra_int_2").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_extra_int_3").append(" integer DEFAULT ").append(
                0).append(", ");
        sb.append("acc_extra_str_1").append(" TEXT, ");
        sb.append("acc_extra_str_2").append(" TEXT, ");
        sb.append("acc_extra_str_3").append(" TEXT, ");
        sb.append("acc_extra").append(" TEXT ");
        sb.append(");");
        db.execSQL(sb.toString());

        // This index serves the equality and IN lookups on acc_uid in getAccountInfo,
        // updateAccountRow, getUserInfoMap and updateFollowStatus.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + "index_uid" + " ON " + MsgTableNames
                .getTableName(5) + "(" + "acc_uid" + ")");
    }

    public static void upgradeTables(ArrayList<String> tableNames, SQLiteDatabase mSQLDB,
            int oldVersion, int newVersion) {
        // Runs only for a non-null database, a non-empty list, a rising version and an old version
        // below 5. For example 3→6 runs, while 5→6 and 6→6 return at once. tableNames itself must
        // not be null, since isEmpty is called on it.
        if (null == mSQLDB || tableNames.isEmpty() || newVersion <= oldVersion || oldVersion >= 5) {
            return;
        }
        try {
            // Each ALTER TABLE adds one column. If a table already has one of them, SQLite throws
            // on that statement, and the remaining statements and tables are skipped.
            for (String tableName : tableNames) {
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_rid_send_to_sid" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "last_gift_time" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_age" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_offon" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_reddot" + " integer DEFAULT " + 0);

                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_int_1" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_int_2" + " integer DEFAULT " + 0);
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_int_3" + " integer DEFAULT " + 0);

                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_str_1" + " TEXT");
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_str_2" + " TEXT");
                mSQLDB.execSQL(
                        "ALTER TABLE " + tableName + " ADD COLUMN " + "acc_extra_str_3" + " TEXT");

                LogHelper.d("b.a.g0.d.m.a", "ConversationManager on update version "
                        + oldVersion + "->" + newVersion + "!!! update table= " + tableName);
            }
        } catch (Exception e) {
            // Any failure drops every listed table, including ones already altered, and then
            // recreates only the table named by MsgTableNames.getTableName(5), empty. Rows in all
            // listed tables are lost.
            dropTables(tableNames, mSQLDB);
            createTable(mSQLDB);
            e.printStackTrace();
            String mMessage = " e == " + e;
        } finally {
        }
    }

    public static void dropTables(ArrayList<String> tableNames, SQLiteDatabase mSQLDB) {
        // Plain DROP TABLE without IF EXISTS, so a missing table throws. The catch sits outside
        // the loop, so the first failure ends it and later names in the list are not dropped.
        try {
            for (String tableName : tableNames) {
                mSQLDB.execSQL("DROP TABLE " + tableName);
                LogHelper.d("b.a.g0.d.m.a", "dropTable on table = " + tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String mMessage = " e == " + e;
        } finally {
        }
    }

    public void copyAccountTables(SQLiteDatabase db, List<String> nameList) {
        // Builds one new table per user id found in the old table names and copies their rows page
        // by page. Reads go through ConversationManager with the old table name; writes go
        // straight to the given db.
        if(null == nameList || nameList.isEmpty()){
            return;
        }

        //userId -> 旧表名
        Map<String, String> mapTableNameToShortName = new HashMap<String, String>();
        String[] names;
        for (String tableName : nameList) {
            // names[2], the third underscore-separated part, becomes the key; for example "p_q_42"
            // maps 42 to "p_q_42". A name with fewer than three parts throws
            // ArrayIndexOutOfBoundsException and aborts the copy. Two names with the same third
            // part keep only the later one, because put replaces the value.
            names = tableName.split("_");
            mapTableNameToShortName.put(names[2], tableName);
            String message = "tableName=" + tableName;
        }

        //构建新的数据表
        for (Map.Entry entry : mapTableNameToShortName.entrySet()) {
            String message = "";
            String userId = (String) entry.getKey();
            String oldTableName = (String) entry.getValue();
            //构建存储联系人的新数据表
            String tableName = MsgTableNames.joinTableName("account_data", userId);
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS " + tableName + "(");
            sb.append("_id").append(" integer primary key autoincrement,")
                    .append("acc_uid").append(" TEXT, ").append(
                            "acc_nick").append(" TEXT, ")
                    .append("acc_icon").append(" TEXT, ").append(
                            "acc_sex").append(" integer, ")
                    .append("acc_level").append(" integer, ").append(
                            "acc_verify").append(" integer, ")
                    .append("acc_type").append(" integer, ").append(
                            "acc_follow").append(" integer DEFAULT ").append(
                            65532).append(", ")
                    .append("acc_follow_time").append(" integer DEFAULT ")
                    .append(0).append(", ").append(
                            "acc_extra").append(" TEXT );");
            db.execSQL(sb.toString());
            db.execSQL("CREATE INDEX IF NOT EXISTS " + "index_uid" + " ON " + tableName + "(" + "acc_uid" + ")");

            //从旧表中copy数据
            int pageSize = 50;
            int pageStart = 0;
            //分页拷
            message = "copyDataSingle tableName=" + oldTableName;
            List<UserInfo> userData = ConversationManager.getInstance().getContactUsersList("", "", -1, -1,
                    -1, -1, pageSize, pageStart, oldTableName);
            message += " userData.size=" + userData.size();
            long rowId;
            while (!userData.isEmpty()) {
                for (UserInfo userInfo : userData) {
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", userInfo.userId);
                    values.put("acc_nick", userInfo.userNickName);
                    values.put("acc_icon", userInfo.icon);
                    values.put("acc_sex", userInfo.userSex);
                    values.put("acc_verify", userInfo.verifyType);
                    values.put("acc_level", userInfo.level);
                    // Every copied row gets acc_type 1 whatever its source, so lookups by id and
                    // type 1 find it. acc_follow and acc_follow_time are not set and take their
                    // column defaults.
                    values.put("acc_type", 1);
                    rowId = db.insert(tableName, null, values);
                    message = "UserInfo=" + oldTableName + ", userId=" + userInfo.userId +
                            ", userName=" + userInfo.userNickName + ", rowId=" + rowId;
                }
                pageStart += pageSize;
                userData = ConversationManager.getInstance().getContactUsersList("", "", -1, -1, -1,
                        -1, pageSize, pageStart, oldTableName);
            }
        }
    }

    /**
     * 批量保存userId与个人信息的映射
     */
    public boolean addAccountDataBatch(List<UserInfo> userlist) {
        // Stored rows are updated one at a time as they are met; only rows to insert are gathered
        // for a single bulkInsert at the end. Entries rejected by hasUid are skipped. Even an
        // all-update batch calls bulkInsert with an empty array, so the provider's answer to that
        // call decides the return value.
        List<UserInfo> tempBulkUser = new ArrayList<UserInfo>();
        for (UserInfo userInfo : userlist) {
            if (!hasUid(userInfo)) {
                continue;
            }

            // The lookup matches acc_uid and acc_type exactly, so the same id under another type
            // counts as not stored and is queued for insert.
            UserInfo mUserInfo = getAccountInfo(userInfo.userId, userInfo.userType);
            if (mUserInfo != null) {
                int compareResult = compareAccount(mUserInfo, userInfo);
                if (compareResult == 1) {
                    // Empty nick, icon and extra are left out so a partial payload does not blank
                    // stored text. Sex, level, verify, age and offOn are always written, so zeros
                    // in the input overwrite stored values. Unlike addAccountData, this path does
                    // not touch acc_extra_str_1, acc_extra_int_1 or acc_extra_str_2.
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", userInfo.userId);
                    // 以下非userid非空字段可能为空，则表示没有收到该字段, ContentValues无需更新
                    if (!TextUtils.isEmpty(userInfo.userNickName)) {
                        values.put("acc_nick", userInfo.userNickName);
                    }
                    if (!TextUtils.isEmpty(userInfo.icon)) {
                        values.put("acc_icon", userInfo.icon);
                    }
                    values.put("acc_sex", userInfo.userSex);
                    values.put("acc_level", userInfo.level);
                    values.put("acc_verify", userInfo.verifyType);
                    if (!TextUtils.isEmpty(userInfo.extra)) {
                        values.put("acc_extra", userInfo.extra);
                    }
                    // lastGiftTime and ridSendToSid are written only when positive, so a 0 in the
                    // input keeps the stored value.
                    if (userInfo.lastGiftTime > 0) {
                        values.put("last_gift_time", userInfo.lastGiftTime);
                    }

                    if (userInfo.ridSendToSid > 0) {
                        values.put("acc_rid_send_to_sid", userInfo.ridSendToSid);
                    }
                    values.put("acc_age", userInfo.age);
                    values.put("acc_offon", userInfo.offOn);
                    // The sync bit is kept if either the stored row or the incoming info has
                    // syncState 1, so no update in this class clears it once it is stored.
                    // Example: redDot 2 with the stored bit set writes 2 | 1048576 = 1048578,
                    // which readers split back into redDot 2 and syncState 1.
                    int syncFlag = (userInfo.syncState == 1 || mUserInfo.syncState == 1 ? 1048576 : 0);
                    values.put("acc_reddot", userInfo.redDot | syncFlag);

                    updateAccountRow(userInfo.userId, userInfo.userType, values);
                } else if (compareResult == 3) {//数据返回完全一致
                } else {//等于2则需新增
                    tempBulkUser.add(userInfo);
                }
            } else {
                tempBulkUser.add(userInfo);
            }
        }

        // This check comes after the updates have run, so a null provider returns false with those
        // updates already written.
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return false;
        }

        // Unlike the update path, inserts write nick, icon and extra even when they are null, and
        // they set acc_type from the input.
        ContentValues[] cv = new ContentValues[tempBulkUser.size()];
        boolean result = false;
        try {
            for (int i = 0; i < tempBulkUser.size(); i++) {
                UserInfo info = tempBulkUser.get(i);
                cv[i] = new ContentValues();
                cv[i].put("acc_uid", info.userId);
                cv[i].put("acc_nick", info.userNickName);
                cv[i].put("acc_icon", info.icon);
                cv[i].put("acc_level", info.level);
                cv[i].put("acc_verify", info.verifyType);
                cv[i].put("acc_sex", info.userSex);
                cv[i].put("acc_type", info.userType);
                cv[i].put("acc_extra", info.extra);
                if (info.lastGiftTime > 0) {
                    cv[i].put("last_gift_time", info.lastGiftTime);
                }
                if (info.ridSendToSid > 0) {
                    cv[i].put("acc_rid_send_to_sid", info.ridSendToSid);
                }
                cv[i].put("acc_age", info.age);
                cv[i].put("acc_offon", info.offOn);
                // A new row carries only the incoming sync state, because there is no stored state
                // to merge with.
                int syncFlag = (info.syncState == 1 ? 1048576 : 0);
                cv[i].put("acc_reddot", info.redDot | syncFlag);
            }
            // Only bulkInsert's boolean sets the result. An exception while building or inserting
            // the values is logged with the values, and false is returned.
            if (rsv.bulkInsert(MsgTableNames.getTableName(5), cv)) {
                result = true;
                MsgLogUtil.logMessage("addAccountDataBatch bulkInsert succ", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", ContentValue : " + Arrays.toString(cv));
        }
        return result;
    }

    /**
     * 根据 userId List，返回 所有对应的 user信息
     */
    public HashMap<String, UserInfo> getUserInfoMap(List<String> huddleIds) {
        // Returns null, not an empty map, for a null or empty id list, a missing provider, no
        // matching rows, or a failure before the first row is read. A failure partway returns the
        // rows read so far. Rows sharing an acc_uid under different acc_type values collapse into
        // the one the cursor yields last.
        if (null == huddleIds || huddleIds.isEmpty()) {
            return null;
        }
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return null;
        }

        HashMap<String, UserInfo> result = null;
        Cursor cursor = null;
        try {
            //逐个转义Id后再拼入SQL
            List<String> quotedIds = new ArrayList<>();
            for (String id : huddleIds) {
                // sqlEscapeString wraps each id in single quotes and doubles any inner quote; for
                // example ids a and b'c give acc_uid IN ('a','b''c'). A null id becomes SQL NULL,
                // which an IN comparison never matches.
                quotedIds.add(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
            }
            cursor = rsv.query(MsgTableNames.getTableName(5), null, "acc_uid" + " IN (" + TextUtils.join(",", quotedIds) + ")", null, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = new HashMap<>();
                UserInfo userInfo;
                do {
                    userInfo = new UserInfo();
                    userInfo.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                    userInfo.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                    userInfo.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                    userInfo.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                    userInfo.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                    userInfo.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                    userInfo.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                    userInfo.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                    userInfo.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                    userInfo.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                    userInfo.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                    userInfo.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                    int mSyncFlag = cursor.getInt(cursor.getColumnIndex(("acc_reddot")));//取出掩码
                    // Example: a stored 1048579 gives redDot 1048579 & ~1048576 = 3 and a mask of
                    // 1048576, so syncState becomes 1. A stored 3 gives mask 0 and leaves
                    // syncState untouched.
                    userInfo.redDot = mSyncFlag & (~1048576);//提取红点字段
                    int mMask = mSyncFlag & 1048576;//运算结果为0表示无需同步，否则需同步
                    if (mMask == 1048576) {
                        userInfo.syncState = 1;
                    }
                    // Unlike getAccountInfo, this reader also fills inBubble and the family id
                    // that readPrimeFamilyId parses from acc_extra_str_2.
                    userInfo.wornBadge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    userInfo.inBubble = cursor.getInt(cursor.getColumnIndex("acc_extra_int_1"));
                    userInfo.primeFamilyId = readPrimeFamilyId(cursor);


                    result.put(userInfo.userId, userInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", UserInfo Map : " + (result == null ? "" : result.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns every row whose nickname contains keyWord and whose acc_follow is 50001 or 50008,
     * sorted by nickname. The result is never null: it is empty when the provider is missing or
     * nothing matches, and holds the rows read so far if reading fails.
     */
    public ArrayList<UserInfo> searchFollowUsers(String keyWord) {
        ArrayList<UserInfo> result = new ArrayList<>();
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return result;
        }

        Cursor cursor = null;
        try {
            // The parentheses confine the OR to the two follow values. Without them, a row with
            // acc_follow 50008 would match whatever its nickname.
            String selection = "acc_nick" + " LIKE ?" + " AND (" + "acc_follow" + " =? OR " +
                    "acc_follow" + " =?)";
            // keyWord is passed as a bound argument, but any % or _ inside it still acts as a LIKE
            // wildcard, and a null keyWord becomes the text %null%.
            String searchKey = "%" + keyWord + "%";
            String follow = String.valueOf(50001);
            String noPushFollow = String.valueOf(50008);
            String selectionArgs[] = {searchKey, follow, noPushFollow};
            String orderBy = "acc_nick" + " ASC";
            cursor = rsv.query(MsgTableNames.getTableName(5), null, selection,
                    selectionArgs, orderBy);
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                UserInfo userInfo;
                do {
                    userInfo = new UserInfo();
                    userInfo.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                    userInfo.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                    userInfo.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                    userInfo.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                    userInfo.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                    userInfo.wornBadge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    userInfo.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                    userInfo.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                    userInfo.followStatus = cursor.getInt(cursor.getColumnIndex("acc_follow"));
                    userInfo.followTime = cursor.getLong(cursor.getColumnIndex("acc_follow_time"));
                    userInfo.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                    userInfo.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                    userInfo.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                    userInfo.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                    userInfo.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                    int mSyncFlag = cursor.getInt(cursor.getColumnIndex(("acc_reddot")));//取出掩码
                    userInfo.redDot = mSyncFlag & (~1048576);//提取红点字段
                    int mMask = mSyncFlag & 1048576;//运算结果为0表示无需同步，否则需同步
                    if (mMask == 1048576) {
                        userInfo.syncState = 1;
                    }

                    result.add(userInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", follow Info : " + result.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 不用比较账户 followStatus
     *
     * @return 1 需要更新Info;
     * 2需要创建新Info;
     * 3无须操作
     */
    public final int compareAccount(UserInfo mOldInfo, UserInfo mNewInfo) {
        // Returns 2 when userId (compared ignoring case) or userType differ. mOldInfo.userId must
        // not be null. Age, offOn, redDot, syncState and followStatus never take part in the
        // comparison.
        if (!mOldInfo.userId.equalsIgnoreCase(mNewInfo.userId) || mOldInfo.userType != mNewInfo.userType) {
            return 2;
        }
        // Returns 1 if any of nickname, icon, verifyType, wornBadge, level, sex or extra differ,
        // or if the stored lastGiftTime or ridSendToSid is not greater than the incoming one;
        // otherwise 3. Example: stored 5 and 7 against incoming 3 and 4, with all else equal,
        // gives 3; stored lastGiftTime 5 against incoming 5 gives 1.
        if (!TextUtils.equals(mOldInfo.userNickName, mNewInfo.userNickName) || !TextUtils.equals(mOldInfo.icon, mNewInfo.icon) || mOldInfo.verifyType != mNewInfo.verifyType || !TextUtils.equals(mOldInfo.wornBadge, mNewInfo.wornBadge) || mOldInfo.level != mNewInfo.level || mOldInfo.userSex != mNewInfo.userSex || !TextUtils.equals(mOldInfo.extra, mNewInfo.extra) || (mOldInfo.lastGiftTime <= mNewInfo.lastGiftTime || mOldInfo.ridSendToSid <= mNewInfo.ridSendToSid)) {
            return 1;
        }
        return 3;
    }

    public boolean addAccountData(UserInfo userInfo) {
        // Single-row counterpart of addAccountDataBatch. An input rejected by hasUid returns
        // false. A stored row is updated (result 1) or left alone (result 3), and both return
        // true; any other case inserts through the provider.
        if (!hasUid(userInfo)) {
            return false;
        }
        UserInfo mUserInfo = getAccountInfo(userInfo.userId, userInfo.userType);
        if (mUserInfo != null) {
            int compareResult = compareAccount(mUserInfo, userInfo);
            if (compareResult == 1) {//返回码1表示新老数据有区别，需要更新
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addAccountData update success.");
                ContentValues values = new ContentValues();
                values.put("acc_uid", userInfo.userId);
                // 以下非userid非空字段可能为空，则表示没有收到该字段, ContentValues无需更新
                if (!TextUtils.isEmpty(userInfo.userNickName)) {
                    values.put("acc_nick", userInfo.userNickName);
                }
                if (!TextUtils.isEmpty(userInfo.icon)) {
                    values.put("acc_icon", userInfo.icon);
                }
                values.put("acc_sex", userInfo.userSex);
                values.put("acc_level", userInfo.level);
                values.put("acc_verify", userInfo.verifyType);
                if (!TextUtils.isEmpty(userInfo.extra)) {
                    values.put("acc_extra", userInfo.extra);
                }
                if (userInfo.lastGiftTime > 0) {
                    values.put("last_gift_time", userInfo.lastGiftTime);
                }

                if (userInfo.ridSendToSid > 0) {
                    values.put("acc_rid_send_to_sid", userInfo.ridSendToSid);
                }

                values.put("acc_age", userInfo.age);
                values.put("acc_offon", userInfo.offOn);

                int syncFlag = (userInfo.syncState == 1 || mUserInfo.syncState == 1 ? 1048576 : 0);
                values.put("acc_reddot", userInfo.redDot | syncFlag);

                // Unlike the batch update, this path always writes wornBadge and inBubble, so a
                // null wornBadge clears acc_extra_str_1.
                values.put("acc_extra_str_1", userInfo.wornBadge);
                values.put("acc_extra_int_1", userInfo.inBubble);
                StringBuilder builder = new StringBuilder();
                // The family id is stored as JSON only for userType 1 with a non-empty id; for
                // example id f1 gives {"prime_family_id":"f1"}, which readPrimeFamilyId reads
                // back. In other cases acc_extra_str_2 keeps its stored value.
                if (!TextUtils.isEmpty(userInfo.primeFamilyId) && userInfo.userType == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("prime_family_id", userInfo.primeFamilyId);
                        builder.append(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String primaryFamilyStr = builder.toString();
                if (!TextUtils.isEmpty(primaryFamilyStr)) {
                    values.put("acc_extra_str_2", primaryFamilyStr);
                }

                // True is returned without knowing whether the update changed a row or threw,
                // because updateAccountRow reports neither.
                updateAccountRow(userInfo.userId, userInfo.userType, values);
                return true;
            } else if (compareResult == 3) {//若表中已有相同记录，则忽略
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addAccountData return directly.");
                return true;
            }
        }

        // Reached when no row is stored or the compare gave 2. The insert leaves out empty nick,
        // icon and extra, so those columns stay NULL, and it never writes acc_extra_str_2 even
        // when a family id is present.
        LetterResolver rsv = getProvider();
        boolean result = false;
        if (null == rsv) {
            return result;
        }
        ContentValues values = new ContentValues();
        try {
            values.put("acc_uid", userInfo.userId);
            if (!TextUtils.isEmpty(userInfo.userNickName)) {
                values.put("acc_nick", userInfo.userNickName);
            }
            if (!TextUtils.isEmpty(userInfo.icon)) {
                values.put("acc_icon", userInfo.icon);
            }
            values.put("acc_sex", userInfo.userSex);
            values.put("acc_level", userInfo.level);
            values.put("acc_verify", userInfo.verifyType);
            values.put("acc_type", userInfo.userType);
            if (!TextUtils.isEmpty(userInfo.extra)) {
                values.put("acc_extra", userInfo.extra);
            }
            if (userInfo.lastGiftTime > 0) {
                values.put("last_gift_time", userInfo.lastGiftTime);
            }
            if (userInfo.ridSendToSid > 0) {
                values.put("acc_rid_send_to_sid", userInfo.ridSendToSid);
            }

            values.put("acc_age", userInfo.age);
            values.put("acc_offon", userInfo.offOn);
            int syncFlag = (userInfo.syncState == 1 ? 1048576 : 0);
            values.put("acc_reddot", userInfo.redDot | syncFlag);

            values.put("acc_extra_str_1", userInfo.wornBadge);
            values.put("acc_extra_int_1", userInfo.inBubble);
            long rowId = rsv.insert(MsgTableNames.getTableName(5), values);
            // Only a row id of at least 1 counts as success; anything lower is logged as a failed
            // insert and returns false.
            if (rowId >= 1) {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addAccountData insert success.");
                result = true;
            } else {
                logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : addAccountData insert failure.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(MsgLogUtil.describeUserMessage(userInfo, null) + " : Exception = " + e.getMessage() + ", ContentValue = " + values.toString());
        }
        return result;
    }

    //根据用户Id,更新数据表中用户信息，若用户未保存在数据表中，则忽略
    public final void updateAccountRow(String userId, int userType, ContentValues values) {
        // The affected-row count is discarded and exceptions are only logged, so callers cannot
        // tell whether a row was found or changed.
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return;
        }
        try {
            String where = "acc_uid" + "=? AND " + "acc_type" + "=? ";
            String argsWhere[] = {userId, String.valueOf(userType)};
            rsv.update(MsgTableNames.getTableName(5), values, where, argsWhere);
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", ContentValue : " + values.toString() + ", userType : " + userType + ", infoId : " + userId);
        }
    }

    /**
     * 通过UserId和用户类型获取个人信息
     */
    public final UserInfo getAccountInfo(String userId, int type) {
        // Returns the first row matching both id and type. The result is null for an empty id, a
        // missing provider, no match, or a failure before the object is created; a failure while
        // reading can return a partly filled object. userId comes from the argument, not the row.
        // followStatus, followTime, inBubble and the family id are not read, so compareAccount
        // only sees the fields filled here.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return null;
        }
        String where = "acc_uid" + "=? AND " + "acc_type" + "=? ";
        String argsWhere[] = {userId, String.valueOf(type)};
        Cursor cursor = null;
        UserInfo result = null;
        try {
            cursor = rsv.query(MsgTableNames.getTableName(5), null, where, argsWhere, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = new UserInfo();
                result.userId = userId;
                result.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                result.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                result.wornBadge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                result.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                result.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                result.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                result.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                result.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                result.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                result.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                result.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                result.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                int mSyncFlag = cursor.getInt(cursor.getColumnIndex(("acc_reddot")));//取出掩码
                result.redDot = mSyncFlag & (~1048576);//提取红点字段
                int mMask = mSyncFlag & 1048576;//运算结果为0表示无需同步，否则需同步
                if (mMask == 1048576) {
                    result.syncState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", result : " + (result == null ? "" : result.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns one page of rows with acc_follow 50001 or 50008, ordered by nickname, and never
     * null. LIMIT and OFFSET are appended to the orderBy text, so paging depends on that text
     * landing at the end of the SQL; pageSize 20 with offset 40 gives "acc_nick ASC LIMIT 20
     * OFFSET 40", rows 41 to 60.
     */
    public ArrayList<UserInfo> getFollowUsers(int pageSize, int offset) {
        ArrayList<UserInfo> result = new ArrayList<>();
        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return result;
        }
        Cursor cursor = null;
        try {
            String followStatus = String.valueOf(50001);
            String noPushFollow = String.valueOf(50008);
            String selection = "acc_follow" + " =? OR " + "acc_follow" + "=? ";
            String selectionArgs[] = {followStatus, noPushFollow};
            String orderBy = "acc_nick" + " ASC" + " LIMIT " + pageSize + " OFFSET " + offset;
            cursor = rsv.query(MsgTableNames.getTableName(5), null, selection,
                    selectionArgs, orderBy);
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                UserInfo userInfo;
                do {
                    userInfo = new UserInfo();
                    userInfo.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                    userInfo.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                    userInfo.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                    userInfo.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                    userInfo.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                    userInfo.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                    userInfo.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                    userInfo.followStatus = cursor.getInt(cursor.getColumnIndex("acc_follow"));
                    userInfo.followTime = cursor.getLong(cursor.getColumnIndex("acc_follow_time"));
                    userInfo.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                    userInfo.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                    userInfo.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                    userInfo.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                    userInfo.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                    userInfo.wornBadge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    int mSyncFlag = cursor.getInt(cursor.getColumnIndex(("acc_reddot")));//取出掩码
                    userInfo.redDot = mSyncFlag & (~1048576);//提取红点字段
                    int mMask = mSyncFlag & 1048576;//运算结果为0表示无需同步，否则需同步
                    if (mMask == 1048576) {
                        userInfo.syncState = 1;
                    }

                    result.add(userInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", follow Info : " + result.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sets acc_follow on every row whose acc_uid is listed, whatever its acc_type. Ids are escaped
     * and inlined the same way as in getUserInfoMap. When updateFollowTime is true,
     * acc_follow_time is reset to 0 rather than set to a time.
     */
    public boolean updateFollowStatus(List<String> userIds, int followStatus,
            boolean updateFollowTime) {
        if (null == userIds || userIds.isEmpty()) {
            return false;
        }

        LetterResolver rsv = getProvider();
        if (null == rsv) {
            return false;
        }

        boolean result = false;
        //逐个转义Id后再拼入SQL
        List<String> quotedIds = new ArrayList<>();
        for (String id : userIds) {
            quotedIds.add(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
        }
        String where = "acc_uid" + " IN (" + TextUtils.join(",", quotedIds) + ")";
        ContentValues values = new ContentValues();
        values.put("acc_follow", followStatus);
        if (updateFollowTime) {
            values.put("acc_follow_time", 0);
        }

        try {
            int rowCount = rsv.update(MsgTableNames.getTableName(5), values, where, null);
            // True only if at least one row changed, so a list of ids that are not yet stored
            // returns false.
            if (rowCount > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateFollowStatus ids : " + userIds.toString() + ", followStatus : " + followStatus + ", resetFollowTime : " + updateFollowTime);
        }
        return result;
    }

    /**
     * 读取acc_extra_str_2中存储的JSON,解析出家族Id
     */
    public final String readPrimeFamilyId(Cursor cursor) {
        // The cursor must sit on a row that has acc_extra_str_2. The result is "" for a NULL or
        // empty column, invalid JSON, or JSON without prime_family_id (optString's fallback), and
        // it is never null.
        StringBuilder builder = new StringBuilder();
        String mFamilyInfo = cursor.getString(cursor.getColumnIndex("acc_extra_str_2"));
        if (!TextUtils.isEmpty(mFamilyInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(mFamilyInfo);
                String primeFamilyId = jsonObject.optString("prime_family_id");
                builder.append(primeFamilyId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }


    //保存关注/用户列表的时候没有取数据库具体信息对比
    public boolean saveAccountList(ArrayList<UserInfo> accountList) {
        // The inputs themselves are changed: userType is forced to 1 on each, before both lookup
        // and write.
        if (null == accountList || accountList.isEmpty())
            return false;
        ArrayList<ContentValues> noExits = new ArrayList<>();
        for (UserInfo mAccount : accountList) {
            if (!hasUid(mAccount)) {
                continue;
            }
            //统一按类型1查询和保存
            mAccount.userType = 1;

            UserInfo userInfo = getAccountInfo(mAccount.userId, mAccount.userType);
            // A stored row is rewritten without calling compareAccount, and the follow status and
            // time are written here. lastGiftTime and ridSendToSid are written even when 0, unlike
            // in addAccountData.
            if (userInfo != null) {
                ContentValues values = new ContentValues();
                values.put("acc_uid", mAccount.userId);
                // 以下非userid非空字段可能为空，则表示没有收到该字段, ContentValues无需更新
                if (!TextUtils.isEmpty(mAccount.userNickName)) {
                    values.put("acc_nick", mAccount.userNickName);
                }
                if (!TextUtils.isEmpty(mAccount.icon)) {
                    values.put("acc_icon", mAccount.icon);
                }
                values.put("acc_sex", mAccount.userSex);
                values.put("acc_level", mAccount.level);
                values.put("acc_verify", mAccount.verifyType);
                values.put("acc_extra_str_1", mAccount.wornBadge);
                values.put("acc_follow", mAccount.followStatus);
                values.put("acc_follow_time", mAccount.followTime);
                if (!TextUtils.isEmpty(mAccount.extra)) {
                    values.put("acc_extra", mAccount.extra);
                }
                values.put("last_gift_time", mAccount.lastGiftTime);
                values.put("acc_rid_send_to_sid", mAccount.ridSendToSid);
                values.put("acc_age", mAccount.age);
                values.put("acc_offon", mAccount.offOn);
                // Same merge rule as the other update paths: if either the stored row or the input
                // has the sync bit set, the bit stays set.
                int syncFlag = (mAccount.syncState == 1 || userInfo.syncState == 1 ? 1048576 : 0);
                values.put("acc_reddot", mAccount.redDot | syncFlag);
                updateAccountRow(mAccount.userId, mAccount.userType, values);
            } else {
                ContentValues values = new ContentValues();
                values.put("acc_uid", mAccount.userId);
                values.put("acc_nick", mAccount.userNickName);
                values.put("acc_icon", mAccount.icon);
                values.put("acc_sex", mAccount.userSex);
                values.put("acc_level", mAccount.level);
                values.put("acc_verify", mAccount.verifyType);
                values.put("acc_extra_str_1", mAccount.wornBadge);
                values.put("acc_type", mAccount.userType);
                values.put("acc_follow", mAccount.followStatus);
                values.put("acc_follow_time", mAccount.followTime);
                values.put("acc_extra", mAccount.extra);
                values.put("last_gift_time", mAccount.lastGiftTime);
                values.put("acc_rid_send_to_sid", mAccount.ridSendToSid);
                values.put("acc_age", mAccount.age);
                values.put("acc_offon", mAccount.offOn);
                int syncFlag = (mAccount.syncState == 1 ? 1048576 : 0);
                values.put("acc_reddot", mAccount.redDot | syncFlag);
                noExits.add(values);
            }
        }
        LetterResolver provider = getProvider();
        // A null provider returns false even though the updates above have already run.
        if (provider == null) {
            return false;
        }
        try {
            // With nothing to insert, a run that only updated rows returns true; otherwise the
            // result is true only if bulkInsert reports success.
            if (noExits.isEmpty())
                return true;
            ContentValues[] mContentValues = noExits.toArray(new ContentValues[noExits.size()]);
            boolean result = provider.bulkInsert(MsgTableNames.getTableName(5), mContentValues);
            if (result) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", Insert ContentValues : " + noExits.toString());
        }

        return false;
    }
}
