/*
 * Sets up the app's greenDAO database at schema version 5. The master registers four DAO classes
 * and hands out DaoSession objects that share its database and config map. The nested open helpers
 * create the FORBID_SPEAK, TASK_LIST, MUTE_USER and SNS_ACCOUNT tables on first open. On a version
 * change, UpgradeOpenHelper drops all four tables and recreates them empty.
 */
package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.user.account.social.model.db.DBSnsAcDao;
import com.torrovex.db.auto_genx.ForbidSpeakDao;
import com.torrovex.db.auto_genx.MuteUserDao;
import com.torrovex.db.auto_genx.TaskListDao;

import app.log2.CommonStrings;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends de.greenrobot.dao.AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        // The schema version passed here must match the 5 given to SQLiteOpenHelper in OpenHelper,
        // so the DAO layer and the helper agree on which version the database file holds.
        super(db, 5);
        
        // Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks each one up by
        // class and dereferences it, so a DAO left out here makes session creation fail with a
        // NullPointerException.
        registerDaoClass(ForbidSpeakDao.class);
        registerDaoClass(TaskListDao.class);
        registerDaoClass(MuteUserDao.class);
        registerDaoClass((Class) DBSnsAcDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form uses the Session identity scope. Within one session, loading the
        // same key twice returns the same cached entity object.
        return newSession(IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Every session shares this master's database and config map. DaoSession clones the
        // configs, so each session's identity scope stays separate.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Left abstract so that a subclass must supply onUpgrade. This class only creates tables.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
    
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 5);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {

            // IF NOT EXISTS makes onCreate safe to call again on an existing database, which
            // onUpgrade relies on after its drops.
            db.execSQL((new StringBuilder()).append("CREATE TABLE ").append("IF NOT EXISTS ")
                    .append("'FORBID_SPEAK' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'USERID' TEXT,'VIDEOID' TEXT,'MSGTIME' TEXT);")
                    .toString());
            db.execSQL((new StringBuilder()).append("CREATE TABLE ").append("IF NOT EXISTS ")
                    .append("'TASK_LIST' ('TID' TEXT PRIMARY KEY NOT NULL ,'TIME' INTEGER,'PARAM1' INTEGER);")
                    .toString());
            db.execSQL(CommonStrings.appendFourReturn((new StringBuilder()).append("CREATE TABLE "), "IF NOT EXISTS ", "'",
                    "MUTE_USER",
                    "' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'TARGET_UID' TEXT,'HOST_UID' TEXT,'TIMESTAMP' TEXT,'STATE' TEXT);"));
            db.execSQL((new StringBuilder()).append("CREATE TABLE ").append("IF NOT EXISTS ").append("'")
                    .append("SNS_ACCOUNT")
                    .append("' ('SNS_TYPE' TEXT PRIMARY KEY NOT NULL ,'UID' TEXT,'SNS_UID' TEXT,'SNS_NAME' TEXT,'SNS_LINK' TEXT,'SNS_ACCESS_TOKEN' TEXT,'BIND_STATUS' TEXT,'IS_PUBLIC' TEXT);")
                    .toString());
        }
    }
    
    public static class UpgradeOpenHelper extends OpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");

            // Every table is dropped on any version change, whatever oldVersion was, so all stored
            // rows are lost. IF EXISTS keeps a missing table from failing the statement.
            db.execSQL((new StringBuilder()).append("DROP TABLE ").append("IF EXISTS ").append("'FORBID_SPEAK'").toString());
            db.execSQL((new StringBuilder()).append("DROP TABLE ").append("IF EXISTS ").append("'TASK_LIST'").toString());
            buffer = new StringBuilder();
            CommonStrings.appendParts(buffer, "DROP TABLE ", "IF EXISTS ", "'", "MUTE_USER");
            buffer.append("'");
            db.execSQL(buffer.toString());
            db.execSQL((new StringBuilder()).append("DROP TABLE ").append("IF EXISTS ").append("'").append("SNS_ACCOUNT").append("'").toString());
            // Recreates the four tables with the current layout, leaving the database empty at the
            // new version.
            onCreate(db);
        }
    }

}
