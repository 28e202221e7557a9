/*
 * Opens a named SQLite database through a greenDAO upgrade helper and keeps the database,
 * DaoMaster and DaoSession in public fields for subclasses. initDatabase must run before any of
 * those fields are read; until then they are null.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.schema.DaoMaster;
import app.db.schema.DaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DbSessionHelper {
    public DaoMaster.UpgradeOpenHelper helper;
    public SQLiteDatabase db;
    public final Context context;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public DbSessionHelper(Context context) {
        this.context = context;
    }

    public void initDatabase(String name) {
        this.helper = new DaoMaster.UpgradeOpenHelper(this.context, name, null);
        this.db = this.helper.getWritableDatabase();
        this.daoMaster = new DaoMaster(this.db);
        // Session identity scope means repeated loads of the same row in this session return the
        // same cached entity object.
        this.daoSession = this.daoMaster.newSession(IdentityScopeType.Session);
    }
}
