/*
 * Stores and reads group membership rows (group id, user id, role, last time) through a
 * content-provider resolver for the table returned by MsgTableNames.getTableName(6), and fills in
 * profile fields from AccountDataManager on the rows it reads. One shared instance comes from
 * getInstance, and its constructor sets the database helper that all DAOs share. saveMember first
 * reads any existing row for the gid/uid pair and then updates it, leaves it unchanged or inserts
 * a new one; saveMembers runs that for each user. queryMembers and queryMemberMap build the same
 * bound gid/uid selection, sorted by last_time descending, and differ in how they merge user-table
 * data. deleteMembers removes one member or a whole group.
 */
package app.account.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.letter.dataoper.MsgLogUtil;
import app.letter.dataoper.MsgTableNames;

import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The data access objects in group member table.
 * 
 */
public class GroupMemberDao extends LetterDaoBase {
    /**
     * the instance
     */
    public volatile static GroupMemberDao instance = null;

    /**
     * Constructor of GroupMemberDao.
     */
    public GroupMemberDao() {
        // openDbHelper assigns the static dbHelper in LetterDaoBase; its false result on failure
        // is ignored here, so the instance is still created.
        openDbHelper();
    }

    /**
     * Create the table in the database.
     * 
     * @param db sqlite database
     */
    public static void createTable(SQLiteDatabase db) {
        // Columns are an autoincrement _id key, text gid and uid, integer group_role and
        // last_time, and text extra. Nothing makes (gid, uid) unique, so duplicate pairs are kept
        // out only by saveMember's lookup before it inserts. IF NOT EXISTS lets this run again on
        // an existing database without error.
        String tableName = MsgTableNames.getTableName(6);
        LogHelper.d("b.a.g0.d.m.d", "create table = " + MsgTableNames.getTableName(6));
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ")
        	.append(tableName)
        	.append("(")
        	.append("_id")
        	.append(" integer primary key autoincrement,")
        	.append("gid") 
        	.append(" TEXT, ")
			.append("uid")
			.append(" TEXT, ")
			.append("group_role")
			.append(" integer, ")
			.append("last_time")
			.append(" integer, ")
			.append("extra")
			.append(" TEXT );");
        db.execSQL(sb.toString());
        
        // create index for query
        String indexSQL = "CREATE INDEX IF NOT EXISTS index_member_gid_uid ON " + MsgTableNames.getTableName(6) + "(gid,uid)";
        // The composite index serves both the gid-only selections and the gid plus uid selections
        // used below.
        db.execSQL(indexSQL);
    }

    /**
     * @brief get instance of GroupMemberDao.
     * 
     * @return the GroupMemberDao instance
     */
    public static GroupMemberDao getInstance() {
        // Double-checked locking: the volatile field lets other threads see the instance once it
        // is assigned, and the second null check inside the lock stops two threads from each
        // building one.
        if (instance == null) {
            synchronized (GroupMemberDao.class) {
                if (instance == null) {
                    GroupMemberDao groupMemberDao = new GroupMemberDao();
                    instance = groupMemberDao;
                }
            }
        }
        return instance;
    }

    /**
     * Add group member, if group member(group id & user id) exist, update group
     * member. If not exist, insert group member.
     * 
     * @param user group member's information.
     * @return true : success update Data or insert Data, false : failure
     */
    public boolean saveMember(UserInfo user) {
        // A null user or an empty userId returns false before any database access.
        if (!hasUid(user)) {
            return false;
        }

        // check group user info
        UserInfo groupUser = null;
        String uid = user.userId;
        String gid = user.userInGroup;
        if (!TextUtils.isEmpty(uid)) {
            LetterResolver groupTable = this.getProvider();
            if (groupTable != null) {
                Cursor cursor = null;
                try {
                    // Only the first matching row is read. If the lookup throws, the save is
                    // reported as failed and nothing is inserted.
                    cursor = groupTable.query(MsgTableNames.getTableName(6), null,
                            "gid=? AND uid=?", new String[] {
                                    gid, uid
                            }, null);
                    // groupUser stays null when no row matches or the resolver is null, and
                    // control then falls through to the insert path.
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            groupUser = new UserInfo();
                            groupUser.userInGroup = gid;
                            groupUser.userId = uid;
                            groupUser.role = cursor.getInt(cursor.getColumnIndex("group_role"));
                            groupUser.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug("Exception : " + e.getMessage() + ", gid : " + gid + ", uid : " + uid + ", result : " + ((groupUser == null ? "" : groupUser.toString())));
                    return false;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }
        if (groupUser != null) {
            // member exists, compare the stored values.
            UserInfo contact = user;
            int checkResult = 0;
            // groupUser's ids were copied from the incoming user, so this compares the same ids,
            // and the choice comes from role and lastMsgTime. Example: stored role 0 and incoming
            // role 2 gives 1 (update); equal role and time gives 3 (return true with no write).
            if (groupUser.userId.equalsIgnoreCase(contact.userId) && groupUser.userInGroup.equalsIgnoreCase(contact.userInGroup)) {
                if (groupUser.role != contact.role || groupUser.lastMsgTime != contact.lastMsgTime) {
                    checkResult = 1; // need update
                } else {
                    checkResult = 3; // nothing changed
                }
            } else {
				checkResult = 2; // different member, insert
            }
            // checkResult 2 skips both branches and reaches the insert path below.
            if (checkResult == 1) {
                String msg = MsgLogUtil.describeUserMessage(user, null) + " : addGroupMember update success.";
                logDebug(msg);
                LetterResolver groupTable = getProvider();
                if (groupTable != null) {
                    ContentValues values = new ContentValues();
                    try {
                        values.put("gid", user.userInGroup);
                        values.put("uid", user.userId);
                        values.put("group_role", user.role);
                        values.put("last_time", user.lastMsgTime);
                        // The update matches on gid and uid, so every row with that pair is
                        // rewritten with the incoming role and last_time.
                        groupTable.update(MsgTableNames.getTableName(6), values, "gid=? AND uid=?", new String[] {
                                user.userInGroup, user.userId
                        });
                    } catch (Exception e) {
                        msg = "Exception : " + e.getMessage() + ", contentValue : " + values.toString();
                        logDebug(msg);
                        return false;
                    }
                }
                // Returns true once the update has been attempted; an exception from update() is
                // logged and reported as failure.
                return true;
            } else if (checkResult == 3) {
                return true;
            }
        }

        // Insert path, reached when no existing row was read or the stored ids differed from the
        // incoming ones.
        LetterResolver contactsTable = getProvider();
        if (contactsTable == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        try {
            // Write the column values to the DB.
			values.put("gid", user.userInGroup);
			values.put("uid", user.userId);
			values.put("group_role", user.role);
            // A lastMsgTime of 0 leaves last_time out of the insert, so the column is stored as
            // NULL rather than 0.
            if (user.lastMsgTime != 0) {
                values.put("last_time", user.lastMsgTime);
            }
            long id = contactsTable.insert(MsgTableNames.getTableName(6), values);
            // The insert result is treated as a row id: 1 or more counts as success, and anything
            // lower (such as -1) is reported as a failure.
            if (id >= 1) {
                String msg = MsgLogUtil.describeUserMessage(user, null) + " : addGroupMember insert success.";
                logDebug(msg);
                return true;
            } else {
                String msg = MsgLogUtil.describeUserMessage(user, null) + " : addGroupMember insert failure.";
                logDebug(msg);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = MsgLogUtil.describeUserMessage(user, null) + " : Exception = " + e.getMessage() + ", contentValue = " + values.toString();
            logDebug(msg);
        }
        return false;
    }

    /**
     * Save the member into the group member database.
     * 
     * @param users the member collection
     */
    public void saveMembers(ArrayList<UserInfo> users) {
        // A null or empty list returns at once; per-user results from saveMember are discarded, so
        // the caller cannot tell which saves failed.
        if (users == null || users.isEmpty()) {
            return;
        }

        for (UserInfo user : users) {
            saveMember(user);
        }
    }

    /**
     * Get the group members according to group id and user ids
     * 
     * @param gid the group id
     * @param uids the uids
     * @return ArrayList the group member list
     */
    public ArrayList<UserInfo> queryMembers(@NonNull String gid, List<String> uids) {
        // Collects the distinct uids read from the rows; only these are looked up in the user
        // table afterwards.
        Set<String> uidSet = new HashSet<String>(100);
        ArrayList<UserInfo> members = new ArrayList<UserInfo>();
        // An empty gid or a missing resolver returns null rather than an empty list, so callers
        // must check for null.
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;

        try {
            String selection = "gid=?";
            String[] selectionArgs = new String[] {
                    gid
            };
            // Example: uids [a, b] gives the selection "gid=? AND uid IN (?,?)" with args [gid, a,
            // b]. A null or empty uids list selects every member of the group.
            if (uids != null && !uids.isEmpty()) {
                // bind every uid as an argument instead of joining it into the SQL
                StringBuilder placeholders = new StringBuilder();
                selectionArgs = new String[uids.size() + 1];
                selectionArgs[0] = gid;
                for (int i = 0; i < uids.size(); i++) {
                    placeholders.append(i == 0 ? "?" : ",?");
                    // String.valueOf turns a null element into the text "null", which is then
                    // bound as a uid value.
                    selectionArgs[i + 1] = String.valueOf(uids.get(i));
                }
                selection += " AND uid IN (" + placeholders + ")";
            }
            // Rows come back newest last_time first, and the list keeps that order.
            cursor = resolver.query(MsgTableNames.getTableName(6), null, selection, selectionArgs, "last_time DESC");

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                    	UserInfo user = new UserInfo();
						user.userInGroup = cursor.getString(cursor.getColumnIndex("gid"));
						user.userId = cursor.getString(cursor.getColumnIndex("uid"));
						user.role = cursor.getInt(cursor.getColumnIndex("group_role"));
						user.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
						// Every row read here is marked with userType 1.
						user.userType = 1;
                        members.add(user);
                        uidSet.add(user.userId);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", groupId : " + gid + ", uidList : " + (uids == null ? "" : uids.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // query the user info from user table.
        HashMap<String, UserInfo> friends = AccountDataManager.getInstance().getUserInfoMap(new ArrayList<String>(uidSet));
        if (!members.isEmpty() && friends != null && !friends.isEmpty()) {
            for (UserInfo user : members) {
                UserInfo found = friends.get(user.userId);
                if (found != null) {
                    user.userNickName = found.userNickName;
                    user.icon = found.icon;
                    user.verifyType = found.verifyType;
                    user.level = found.level;
                    user.userSex = found.userSex;
                    user.extra = found.extra;
                }
            }
        }

        return members;
    }

    /**
     * Delete the member info in the group table.
     * 
     * @param groupId the group id
     * @param memberId the member id, empty or null means whole group.
     * @return the result
     */
    public int deleteMembers(String groupId, String memberId) {
        // Returns the number of deleted rows, or 0 when groupId is empty or no resolver exists.
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }

        LetterResolver contactsTable = getProvider();
        if (contactsTable == null) {
            return 0;
        }
        String selection = "";
        String[] arguments = null;
        // With a memberId only that member's rows are deleted; without one, every row for the
        // group is deleted.
        if (!TextUtils.isEmpty(memberId)) {
            selection = "gid =? AND uid =? ";
            arguments = new String[] {
                    groupId, memberId
            };
        } else {
            selection = "gid =? ";
            arguments = new String[] {
                    groupId
            };
        }
        int count = contactsTable.delete(MsgTableNames.getTableName(6), selection, arguments);
        return count;
    }

    /**
     * Get the group members according to group id and user ids
     * 
     * @param gid the group id
     * @param uids the uids
     * @return HashMap the group member collection
     */
    public HashMap<String, UserInfo> queryMemberMap(@NonNull String gid, List<String> uids) {
        // Results are keyed by uid. If a uid has several rows, later rows replace earlier ones,
        // and because of the last_time DESC order the row with the oldest last_time is kept.
        HashMap<String, UserInfo> members = new HashMap<String, UserInfo>(100);
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        LetterResolver resolver = getProvider();
        if (resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = "gid=?";
            String[] selectionArgs = new String[] {
                    gid
            };
            if (uids != null && !uids.isEmpty()) {
                // bind every uid as an argument instead of joining it into the SQL
                StringBuilder placeholders = new StringBuilder();
                selectionArgs = new String[uids.size() + 1];
                selectionArgs[0] = gid;
                for (int i = 0; i < uids.size(); i++) {
                    placeholders.append(i == 0 ? "?" : ",?");
                    selectionArgs[i + 1] = String.valueOf(uids.get(i));
                }
                selection += " AND uid IN (" + placeholders + ")";
            }
            cursor = resolver.query(MsgTableNames.getTableName(6), null, selection, selectionArgs, "last_time DESC");
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                    	UserInfo user = new UserInfo();
						user.userInGroup = cursor.getString(cursor.getColumnIndex("gid"));
						user.userId = cursor.getString(cursor.getColumnIndex("uid"));
						user.role = cursor.getInt(cursor.getColumnIndex("group_role"));
						user.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
						user.userType = 1;
                        members.put(user.userId, user);
                        String uid = user.userId;
                        if (!TextUtils.isEmpty(uid)) {
                            // This adds to the caller's uids list, so the list must be mutable. A
                            // non-empty list already limits the rows to its entries, so in
                            // practice it only grows when an empty list was passed, which then
                            // fills with the group's uids.
                            if (uids != null && !uids.contains(uid)) {
                                uids.add(uid);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", gid : " + gid + ", uidList : " + (uids == null ? "" : uids.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // query the user info from user table.
		HashMap<String, UserInfo> friends = AccountDataManager.getInstance().getUserInfoMap(uids != null ? uids : new ArrayList<String>(members.keySet()));
        if (friends != null && !friends.isEmpty()) {
            // Existing members get more profile fields than in queryMembers (badge, bubble, family
            // id). A user-table entry with no membership row is put into the map as-is, so the
            // result can include users who have no row in this table.
            for (UserInfo friend : friends.values()) {
                if (friend != null) {
                    UserInfo member = members.get(friend.userId);
                    if (member != null) {
                        member.userNickName = friend.userNickName;
                        member.icon = friend.icon;
                        member.verifyType = friend.verifyType;
                        member.level = friend.level;
						member.userSex = friend.userSex;
						member.extra = friend.extra;
                        member.wornBadge = friend.wornBadge;
                        member.inBubble = friend.inBubble;
                        member.primeFamilyId = friend.primeFamilyId;
                    }else{
                    	members.put(friend.userId, friend);
                    }
                }
            }
        }

        return members;
    }

    @Override
    public String getTableName() {
        // This name becomes the path of the content uri built in LetterDaoBase's constructor.
        return "groupmember";
    }
}
