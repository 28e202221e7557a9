/*
 * Database callback that creates the upload_checker queue table. It has an autoincrement id,
 * upload_data up to 100000 and upload_url up to 1000, the same limits UploadStore.addRecord
 * enforces.
 */
package app.upload;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.kit.core.DataStore.DatabaseCallback;

public class UploadDbHelper implements DatabaseCallback {
    public UploadDbHelper() {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS upload_checker(id INTEGER PRIMARY KEY AUTOINCREMENT," + "upload_data" + " VARCHAR(" + 100000 + ")," + "upload_url" + " VARCHAR(" + 1000 + ")" + ")");
        } catch (SQLException e) {
        }
    }

    /**
     * Schema changes are not migrated; both version hooks leave the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
