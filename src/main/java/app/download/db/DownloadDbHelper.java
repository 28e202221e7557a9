/*
 * Opens downloads.db at schema version 1 through Android's SQLiteOpenHelper and creates its two
 * tables when the database is first created. getInstance gives every caller one shared helper,
 * which DownloadDao uses for its writable database. The downloads table has an autoincrement _id
 * and holds download requests with sizes, status, timestamps and spare columns. The sources table
 * has download_url as its primary key and holds one row per url with its local path.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log2.CommonStrings;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * The single shared helper, created on the first getInstance call and not replaced afterwards.
     */
    public static DownloadDbHelper instance;

    private static final String DATABASE_NAME = "downloads.db";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the stored version, so
     * schema changes need it raised.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DOWNLOADS = "downloads";
    private static final String TABLE_SOURCES = "sources";

    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so concurrent first calls create only one helper. The context passed first is
     * the one used, and later ones are ignored.
     */
    public static synchronized DownloadDbHelper getInstance(Context context){
        if(instance == null){
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement is built piecewise; the column names here must match the keys that
        // toContentValues writes and the columns DownloadDao selects on (_id, download_url,
        // create_time).
        StringBuilder builder = CommonStrings.newBuilderFive("CREATE TABLE ", TABLE_DOWNLOADS, "(", "_id", " INTEGER PRIMARY KEY autoincrement,");
        CommonStrings.appendBuilder(builder, "download_url", " TEXT,", "path", " TEXT,");
        CommonStrings.appendBuilder(builder, "output_dir", " TEXT,", "file_type", " TEXT,");
        CommonStrings.appendBuilder(builder, "file_id", " TEXT,", "delzip", " INTEGER,");
        CommonStrings.appendBuilder(builder, "priority", " INTEGER,", "bqme", " TEXT,");
        // SQLite accepts the declared type Long and gives such columns numeric affinity, so
        // millisecond timestamps are stored as integers.
        CommonStrings.appendBuilder(builder, "total_size", " Long,", "download_size", " Long,");
        CommonStrings.appendBuilder(builder, "status", " INTEGER,", "unzip", " INTEGER,");
        CommonStrings.appendBuilder(builder, "create_time", " Long,", "update_time", " Long,");
        CommonStrings.appendBuilder(builder, "error_code", " TEXT,", "retry_total", " TEXT,");
        CommonStrings.appendBuilder(builder, "unzip_status", " INTEGER,", "remarks", " TEXT,");
        CommonStrings.appendBuilder(builder, "ext_storage", " INTEGER,", "spare_str1", " TEXT,");
        CommonStrings.appendBuilder(builder, "spare_str2", " TEXT,", "spare_boolean1", " INTEGER,");
        CommonStrings.appendBuilder(builder, "spare_boolean2", " INTEGER,", "spare_int1", " INTEGER,");
        builder.append("spare_long1").append(" Long").append(");");
        db.execSQL(builder.toString());

        builder = new StringBuilder();
        CommonStrings.appendBuilder(builder,"CREATE TABLE ", TABLE_SOURCES, "(", "download_url");
        // download_url as the primary key makes DownloadDao's replace calls overwrite by url, and
        // its deletes remove at most one row.
        CommonStrings.appendBuilder(builder, " TEXT", " PRIMARY KEY ,", "local_path", " TEXT,");
        CommonStrings.appendBuilder(builder, "file_type", " TEXT,", "file_id", " TEXT,");
        CommonStrings.appendBuilder(builder,  "create_time", " Long,", "update_time", " Long,");
        CommonStrings.appendBuilder(builder, "spare_str1", " TEXT,", "spare_str2", " TEXT,");
        CommonStrings.appendBuilder(builder, "spare_boolean1", " INTEGER,", "spare_boolean2", " INTEGER,");
        CommonStrings.appendBuilder(builder, "spare_int1", " INTEGER,", "spare_long1", " Long");
        builder.append(");");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
