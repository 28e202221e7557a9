/*
 * Holds one persisted download record and moves its fields between a database row and plain public
 * fields. A record is built either from a Cursor row or from a DownloadInfoBuilder, and
 * toContentValues turns it back into a row. The column names read in the Cursor constructor must
 * match the keys written by toContentValues. Both constructors replace a zero create time with the
 * current time, and equality and hashing use only the url.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 下载任务及其状态数据构造类
 *
 */

public class DownloadInfo2 {

    /**
     * 下载地址，作为唯一标识。
     */
    public String url;
    /**
     * 本地保存的路径。
     */
    public String localPath;
    public long createTime;
    public long updateTime;

    public String fileType;
    public String fileId;

    /**
     * Each field comes from its column by name. The boolean columns are stored as integers, so any
     * nonzero value reads as true.
     */
    public DownloadInfo2(Cursor cursor) {
        url = cursor.getString(cursor.getColumnIndex("download_url"));
        localPath = cursor.getString(cursor.getColumnIndex("local_path"));

        fileType = cursor.getString(cursor.getColumnIndex(("file_type")));
        fileId = cursor.getString(cursor.getColumnIndex("file_id"));

        createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        // A zero create time, whether never set or stored as zero, becomes the current time, so a
        // loaded record never reports zero.
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
        updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));

        this.spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        this.spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        this.spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        this.spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        this.spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        this.spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));
    }

    public String spareStr1;
    public String spareStr2;
    public boolean spareBoolean1;
    public boolean spareBoolean2;
    public int spareInt1;
    public long spareLong1;

    /**
     * Mutable holder for every field, and only url is asked for up front. Fields left unset stay
     * null, false or zero, and the DownloadInfo2 constructor turns a zero createTime into the
     * current time.
     */
    public static class DownloadInfoBuilder {
        public String url;
        public String localPath;
        public long createTime;
        public long updateTime;
        public String fileId;
        public String fileType;
        public String spareStr1;
        public String spareStr2;
        public boolean spareBoolean1;
        public boolean spareBoolean2;
        public int spareInt1;
        public long spareLong1;

        public DownloadInfoBuilder(String url) {
            this.url = url;
        }

    }

    @Override
    public boolean equals(Object obj) {
        // Two records are equal when the other's url is non-null and equal to this url, whatever
        // their other fields. A record whose url is null is therefore equal only to itself.
        if (obj == null) return false;
        if (this == obj) return true;
        if ((obj instanceof DownloadInfo2)) {
            DownloadInfo2 other = (DownloadInfo2) obj;
            return other.url != null && other.url.equals(url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the url, and gives 0 when the url is null.
        return url != null ? url.hashCode() : 0;
    }

    public DownloadInfo2(DownloadInfoBuilder builder) {
        this.url = builder.url;
        this.localPath = builder.localPath;
        this.createTime = builder.createTime;
        if (this.createTime == 0) {
            this.createTime = System.currentTimeMillis();
        }
        this.fileType = builder.fileType;
        this.fileId = builder.fileId;
        this.updateTime = builder.updateTime;
        this.spareStr1 = builder.spareStr1;
        this.spareStr2 = builder.spareStr2;
        this.spareBoolean1 = builder.spareBoolean1;
        this.spareBoolean2 = builder.spareBoolean2;
        this.spareInt1 = builder.spareInt1;
        this.spareLong1 = builder.spareLong1;
    }

    /**
     * update_time is always written as the time of this call rather than the updateTime field, so
     * each write refreshes it. Booleans are written as 1 or 0 to match how the Cursor constructor
     * reads them back.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("download_url", url);
        values.put("local_path", localPath);
        values.put("file_type", fileType);
        values.put("file_id", fileId);
        values.put("create_time", createTime);
        values.put("update_time", System.currentTimeMillis());
        values.put("spare_str1", spareStr1);
        values.put("spare_str2", spareStr2);
        values.put("spare_boolean1", spareBoolean1 ? 1 : 0);
        values.put("spare_boolean2", spareBoolean2 ? 1 : 0);
        values.put("spare_int1", spareInt1);
        values.put("spare_long1", spareLong1);
        return values;
    }
}
