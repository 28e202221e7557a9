package app.kit.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.context.AppState;
import app.upload.UploadDbHelper;

/**
 * The app's own small SQLite store for queued uploads and network errors. Its tables are made by
 * the DatabaseCallbacks it is opened with.
 */
public class DataStore {
    /** Creates and migrates tables of the store. */
    public interface DatabaseCallback {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** The open store. Reads and writes that fail give null, -1 or nothing. */
    public static class AppDatabase extends SQLiteOpenHelper {
        public final DatabaseCallback[] callbacks;

        public AppDatabase(String name, int version, DatabaseCallback... callbacks) {
            super(AppState.getAppContext(), name, null, version);
            this.callbacks = callbacks;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (DatabaseCallback callback : callbacks) {
                callback.onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (DatabaseCallback callback : callbacks) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (DatabaseCallback callback : callbacks) {
                callback.onDowngrade(db, oldVersion, newVersion);
            }
        }

        public SQLiteDatabase getDatabase() {
            return getWritableDatabase();
        }

        public long insert(String table, ContentValues values) {
            try {
                return getDatabase().insert(table, null, values);
            } catch (Exception e) {
                return -1;
            }
        }

        public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                            String orderBy, String limit) {
            try {
                return getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
            } catch (Exception e) {
                return null;
            }
        }

        public long count(String table, String selection, String[] selectionArgs) {
            try {
                return DatabaseUtils.queryNumEntries(getDatabase(), table, selection, selectionArgs);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /** Holds the process's one store. */
    public static class DatabaseProvider {
        public final AppDatabase database = new AppDatabase("app_data.db", 1, new UploadDbHelper());

        public static class Holder {
            public static final DatabaseProvider instance = new DatabaseProvider();
        }
    }
}
