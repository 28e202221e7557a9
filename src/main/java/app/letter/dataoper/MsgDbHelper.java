/*
 * Opens msg.db as a process-wide singleton and keeps the open SQLiteDatabase in the database
 * field, so getWritableDatabase returns that handle once onCreate, onOpen or onUpgrade has run.
 * Each open creates the logged-in account's tables through the DAO singletons and caches the names
 * of existing tables. onUpgrade uses that cache to find every per-account table by prefix and adds
 * columns by old schema version, dropping and recreating a table family if an ALTER fails.
 * closeDatabase releases the file only when DataController's message caches are empty, then clears
 * the static handles so the next getInstance builds a new helper.
 */
package app.letter.dataoper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.account.data.AccountDataManager;
import app.account.data.ConversationManager;
import app.account.data.GroupMemberDao;
import app.account.data.GroupMsgDao;
import app.account.data.GroupNoticeManager;
import app.account.data.LetterDaoBase;
import app.account.data.MsgRecordDao;
import app.account.data.SysMsgDao;
import app.api.UserSession;

import com.app.letter.data.DataController;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class MsgDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "msg.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * the branches there handle old versions 1 through 4.
     */
    private static final int DB_VERSION = 5;

    public SQLiteDatabase database = null;
    /**
     * Table names seen in sqlite_master, filled by loadTableNames and read by
     * tableNamesWithPrefix; the list only ever grows.
     */
    public ArrayList<String> tableNames = new ArrayList<String>();

    public MsgDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    public static volatile MsgDbHelper instance = null;

    /**
     * Double-checked locking; the first caller's Context is used for the helper's lifetime, and
     * later contexts are ignored until closeDatabase clears instance.
     */
    public static MsgDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDbHelper.class) {
                if (instance == null) {
                    instance = new MsgDbHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only captures the handle and logs the call stack; per-account tables are created in
        // migrateTables, which runs from onOpen after this callback.
        database = db;
        LogHelper.d("DB:HELPER", "onCreate: " + Log.getStackTraceString(new Throwable()));
    }

    public static volatile boolean opened = false;

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Must be set before migrateTables, which returns early while database is null.
        this.database = db;
        super.onOpen(db);

        // Tables are created before names are loaded, so the cache includes the ones just made.
        migrateTables();
        loadTableNames(db);

        LogHelper.d("DB:HELPER", "onOpen");
        opened = true;
    }

    public void migrateTables() {
        if (database == null) {
            return;
        }

        try {
            // Tables are created only for a logged-in session; otherwise the session uid and the
            // current, login and logout times are sent through BugReportUtil and nothing is
            // created.
            if (UserSession.instance.isLoggedIn()) {
                ConversationManager.getInstance().createTable(database);
                MsgRecordDao.getInstance().createTable(database);
                SysMsgDao.getInstance().createTable(database);
                AccountDataManager.getInstance().createTable(database);
                GroupMemberDao.getInstance().createTable(database);
                GroupMsgDao.getInstance().createTable(database);
                GroupNoticeManager.getInstance().createTable(database);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("account id : ").append(UserSession.instance.getUid()).
                        append("currentTs : ").append(System.currentTimeMillis()).
                        append(", loginTs : ").append(UserSession.loginTimeMillis).
                        append(", logoutTs : ").append(UserSession.logoutTime);

                BugReportUtil.reportBug(2000, 10, sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Returns the handle captured by the lifecycle callbacks; before any callback has run, it
        // falls back to SQLiteOpenHelper, which opens the file and triggers them.
        if (database != null) {
            return database;
        }
        return super.getWritableDatabase();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.database = db;
        LogHelper.d("DB:HELPER", "onUpgrade: oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Names must be loaded first because every prefix lookup below reads tableNames.
        loadTableNames(db);
        ConversationManager dm = ConversationManager.getInstance();
        ArrayList<String> userInfoTableList = tableNamesWithPrefix("user_info");

        if ((db != null) && (!userInfoTableList.isEmpty())) {
            try {
                // Steps add up: an upgrade from 3 to 5 runs this block and the next, while one
                // from 4 to 5 runs only the next. IF NOT EXISTS lets the uid index on the current
                // account's user_info table be issued once per loop pass.
                if ((newVersion > oldVersion) && (oldVersion <= 3)) {
                    for (String userInfoTableName : userInfoTableList) {
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN user_type integer DEFAULT 1");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN msg_table_name" + " TEXT");
                        db.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + MsgTableNames.getTableName(3) + "(uid)");
                        LogHelper.d("ConversationManager:DB", "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!!" + " update table= " + userInfoTableName);
                    }
                }

                if ((newVersion > oldVersion) && (oldVersion <= 4)) {
                    for (String userInfoTableName : userInfoTableList) {
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra1" + " TEXT");

                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN last_msg_type integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_int_1" + " integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_int_2" + " integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_int_3" + " integer DEFAULT 0");

                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_str_1" + " TEXT");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_str_2" + " TEXT");
                        db.execSQL("ALTER TABLE " + userInfoTableName + " ADD COLUMN extra_str_3" + " TEXT");
                        LogHelper.d("ConversationManager:DB", "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!!" + " update table= " + userInfoTableName);
                    }
                }
            } catch (Exception e) {
                // If any ALTER fails, every user_info table is dropped and the current account's
                // table is recreated without its rows; the exception is only printed.
                dm.dropTables(userInfoTableList, db);
                dm.createTable(db);
                e.printStackTrace();
                String expStr = " e == " + e;
            } finally {

            }
        }

        MsgRecordDao dm1 = MsgRecordDao.getInstance();
        ArrayList<String> msgRecordTableList = tableNamesWithPrefix("user_msg");
        if ((db != null) && (!msgRecordTableList.isEmpty())) {
            try {
                String str1 = " oldVersion = " + oldVersion + " newVersion = " + newVersion;
                // user_msg tables change only on an upgrade from version 1; from 2 onward they are
                // left as they are.
                if ((oldVersion == 1) && (newVersion > oldVersion)) {
                    for (String userMsgTableName : msgRecordTableList) {
                        db.execSQL("ALTER TABLE " + userMsgTableName + " ADD COLUMN version integer");
                        db.execSQL("ALTER TABLE " + userMsgTableName + " ADD COLUMN miniVersion" + " integer");
                        db.execSQL("ALTER TABLE " + userMsgTableName + " ADD COLUMN extra1 TEXT");
                        db.execSQL("ALTER TABLE " + userMsgTableName + " ADD COLUMN reserved TEXT");
                        LogHelper.d("MsgContent:DB", "MsgContentManager on update!!!" + " update table= " + userMsgTableName);
                    }
                }
            } catch (Exception e) {
                dm1.dropTables(msgRecordTableList, db);
                dm1.createTable(db);
                e.printStackTrace();
            } finally {

            }
        }


        SysMsgDao sysDm = SysMsgDao.getInstance();
        ArrayList<String> sysMsgTableList = tableNamesWithPrefix("sys_msg");
        if ((db != null) && (!sysMsgTableList.isEmpty())) {
            try {
                // From version 1, sys_msg tables get four columns plus sid; from 2, only sid; from
                // 3 or 4, nothing.
                if ((oldVersion == 1) && (newVersion > oldVersion)) {
                    for (String sysMsgTableName : sysMsgTableList) {
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN version integer");
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN miniVersion" + " integer");
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN extra1 TEXT");
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN reserved TEXT");
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN sid TEXT DEFAULT 1");
                        LogHelper.d("SysMsgManager:DB", "SysMsgManager on update version 1->4!!!" + " update table= " + sysMsgTableName);
                    }
                } else if ((oldVersion == 2) && (newVersion > oldVersion)) {
                    for (String sysMsgTableName : sysMsgTableList) {
                        db.execSQL("ALTER TABLE " + sysMsgTableName + " ADD COLUMN sid TEXT DEFAULT 1");
                        LogHelper.d("SysMsgManager:DB", "SysMsgManager on update version 2->4!!!" + " update table= " + sysMsgTableName);
                    }
                }
            } catch (Exception e) {
                sysDm.dropTables(sysMsgTableList, db);
                sysDm.createTable(db);
                e.printStackTrace();
                String expStr = " e == " + e;
            } finally {

            }
        }

        // Below version 4, AccountDataManager is given the user_info tables to drop after the
        // ALTER steps above have run on them, and names are reloaded afterwards.
        if ((newVersion > oldVersion) && (oldVersion < 4)) {
            AccountDataManager.getInstance().dropTables(tableNamesWithPrefix("user_info"), db);
            loadTableNames(db);
        }


        // AccountDataManager applies its own version steps to account_data tables for the given
        // old and new versions.
        AccountDataManager.getInstance().upgradeTables(tableNamesWithPrefix("account_data"), db, oldVersion, newVersion);
        // Runs onCreate again, which only recaptures the handle and logs.
        onCreate(db);
    }

    public void closeDatabase() {
        DataController controller = DataController.getInstance();
        // closes once every existing message queue is empty
        boolean canClose = false;
        // canClose means some non-null cache is empty and hasPending means some non-null cache
        // still holds items. For example, an empty msgCache with msgCacheAlt holding 2 keeps the
        // database open, and with all three caches null nothing closes.
        boolean hasPending = false;

        if (controller.msgCache != null) {
            if (controller.msgCache.count() == 0) {
                canClose = true;
            } else {
                hasPending = true;
            }
        }

        if (controller.msgCacheAlt != null) {
            if (controller.msgCacheAlt.count() == 0) {
                canClose = true;
            } else {
                hasPending = true;
            }
        }

        if (controller.msgListCache != null) {
            if (controller.msgListCache.count() == 0) {
                canClose = true;
            } else {
                hasPending = true;
            }
        }

        if (canClose && !hasPending) {
            super.close();

            // Clearing these statics and instance means the next getInstance builds a new helper,
            // whose first getWritableDatabase opens msg.db again.
            LetterDaoBase.database = null;
            LetterDaoBase.dbHelper = null;
            instance = null;
            opened = false;
        }
        LogHelper.d("DB:HELPER", "closeDataBase, isDbOpen = ");
    }


    public final void loadTableNames(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // Reads every table name from sqlite_master; the type filter leaves out indexes, views
            // and triggers.
            cursor = db.query("sqlite_master", new String[]{"name"}, "type=?", new String[]{"table"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst())
                        do {
                            String name = cursor.getString(0);
                            if (!TextUtils.isEmpty(name)) {
                                // Only adds names not already listed, so names of tables dropped
                                // since are not removed.
                                if (!tableNames.contains(name)) {
                                    tableNames.add(name);
                                }
                            }
                        } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A plain startsWith match, so prefix "user_msg" selects "user_msg_42" and any other table
     * whose name starts that way; an empty cache gives an empty list.
     */
    public final ArrayList<String> tableNamesWithPrefix(final String prefix) {

        ArrayList<String> matched = new ArrayList<String>();
        if (tableNames.isEmpty()) {
            return matched;
        }

        for (String name : tableNames) {
            if (name.startsWith(prefix)) {
                matched.add(name);
            }
        }

        return matched;
    }
}
