/*
 * Tracks the live state of one download (sizes, status codes, unzip state, retry and error values)
 * together with its DownloadInfo. A request is either built from a URL, path and info, or rebuilt
 * from a database row, in which case a new DownloadInfo is assembled through its Builder.
 * toContentValues writes the same columns the cursor constructor reads, so the two must change
 * together. The listener and retryCount have no column and start empty after a reload.
 */
package app.download;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadRequest {

    /**
     * -1 means no row id is known; toContentValues then leaves _id out of the values.
     */
    public long rowId = -1;
    public String downloadUrl; //下载地址
    public String path;//存放路径
    public boolean unzip;//是否解压
    public long totalSize = 0;
    public long downloadSize = 0;
    public int status = 0;
    public int unzipStatus = 0;
    public DownloadListener listener;
    public int retryCount;
    public int errorCode;
    public DownloadInfo info;

    public long updateTime;

    /**
     * Also writes path into info.path, so the DownloadInfo passed in is changed to share this
     * path. unzip is copied once, so later changes to info.unzip are not seen here.
     */
    public DownloadRequest(String downloadUrl, String path, DownloadInfo info) {
        this.downloadUrl = downloadUrl;
        this.path = path;
        this.info = info;
        this.unzip = info.unzip;
        this.info.path = path;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }


    public void setPath(String path) {
    }


    /**
     * True when status is 5 or, on its own, when unzipStatus is 2; UnzipTask.onUnzipError sets
     * unzipStatus to 2, so a failed unzip also counts here.
     */
    public boolean isFinished() {
        return status == 5 || unzipStatus == 2;
    }


    /**
     * Requires status 4; a request that unzips must also have unzipStatus 1, while one that does
     * not unzip ignores unzipStatus.
     */
    public boolean isResumable() {
        return status == 4
                && (!unzip || (unzip && unzipStatus == 1));
    }


    /**
     * Also stamps updateTime with the current time, both in the values and on this object.
     * Booleans become 1 or 0, which the cursor constructor reads back with != 0.
     */
    public synchronized ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (rowId != -1) {
            values.put("_id", rowId);
        }
        values.put("download_url", info.downloadUrl);
        values.put("path", path);
        values.put("output_dir", info.outputDir);
        values.put("file_type", info.type);
        values.put("file_id", info.fileId);
        values.put("delzip", info.delZip ? 1 : 0);
        values.put("priority", info.priority);
        values.put("bqme", info.bqme ? 1 : 0);
        values.put("total_size", totalSize);
        values.put("download_size", downloadSize);
        values.put("status", status);
        values.put("unzip_status", unzipStatus);
        values.put("create_time", info.createTime);
        values.put("update_time", updateTime = System.currentTimeMillis());
        values.put("error_code", errorCode);
        values.put("retry_total", info.retryTotal);
        values.put("remarks", info.remarks);
        values.put("ext_storage", info.extStorage ? 1 : 0);
        values.put("unzip", info.unzip ? 1 : 0);

        values.put("spare_str1", info.spareStr1);
        values.put("spare_str2", info.spareStr2);
        values.put("spare_boolean1", info.spareBoolean1 ? 1 : 0);
        values.put("spare_boolean2", info.spareBoolean2 ? 1 : 0);
        values.put("spare_int1", info.spareInt1);
        values.put("spare_long1", info.spareLong1);

        return values;
    }

    /**
     * Columns are looked up by name, so their order in the query does not matter.
     */
    public DownloadRequest(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndex("_id"));

        downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        String outputDir = cursor.getString(cursor.getColumnIndex("output_dir"));
        String type = cursor.getString(cursor.getColumnIndex("file_type"));
        String id = cursor.getString(cursor.getColumnIndex("file_id"));
        totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        unzipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status"));
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        // A stored 0 counts as unset and is replaced by the current time, the same rule the
        // DownloadInfo constructor applies.
        createTime = createTime != 0 ? cursor.getLong(cursor.getColumnIndex("create_time")) : System.currentTimeMillis();
        updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        int retryTotal = cursor.getInt(cursor.getColumnIndex("retry_total"));
        boolean delZip = cursor.getInt(cursor.getColumnIndex("delzip")) != 0;
        unzip = cursor.getInt(cursor.getColumnIndex("unzip")) != 0;
        boolean bqme = cursor.getInt(cursor.getColumnIndex("bqme")) != 0;
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        boolean extStorage = cursor.getInt(cursor.getColumnIndex("ext_storage")) != 0;


        String spareStr1 = cursor.getString(cursor.getColumnIndex("spare_str1"));
        String spareStr2 = cursor.getString(cursor.getColumnIndex("spare_str2"));
        boolean spareBoolean1 = cursor.getInt(cursor.getColumnIndex("spare_boolean1")) != 0;
        boolean spareBoolean2 = cursor.getInt(cursor.getColumnIndex("spare_boolean2")) != 0;
        int spareInt1 = cursor.getInt(cursor.getColumnIndex("spare_int1"));
        long spareLong1 = cursor.getLong(cursor.getColumnIndex("spare_long1"));

        // Priority, retry total and delZip come from the row, replacing the Builder defaults of 1,
        // 3 and true; expectedPath and verified have no column and stay at their defaults.
        DownloadInfo.Builder builder = new DownloadInfo.Builder(downloadUrl);
        builder.path = path;
        builder.outputDir = outputDir;
        builder.extStorage = extStorage;
        builder.bqme = bqme;
        builder.fileId = id;
        builder.priority = priority;
        builder.delZip = delZip;
        builder.type = type;
        builder.createTime = createTime;
        builder.retryTotal = retryTotal;
        builder.unzip = unzip;
        builder.remarks = remarks;
        builder.spareStr1 = spareStr1;
        builder.spareStr2 = spareStr2;
        builder.spareBoolean1 = spareBoolean1;
        builder.spareBoolean2 = spareBoolean2;
        builder.spareInt1 = spareInt1;
        builder.spareLong1 = spareLong1;
        info = new DownloadInfo(builder);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Float division clamped to 0..100; a totalSize of 0 gives 0 rather than dividing. Example:
     * 512 of 2048 bytes gives 25.0, and 3000 of 2000 gives 150, clamped to 100.
     */
    public float getProgress() {
        return totalSize != 0 ? Math.min(100f, Math.max(downloadSize / (float) totalSize * 100f, 0))
                : 0;
    }


    @Override
    public String toString() {
        return "DownloadRequest{" +
                "mId=" + rowId +
                ", mDownLoadUrl='" + downloadUrl + '\'' +
                ", mPath='" + path + '\'' +
                ", mTotalSize=" + totalSize +
                ", mDownloadSize=" + downloadSize +
                ", mDownloadStatus=" + status +
                ", mUnzip=" + unzip +
                ", mUnZipStatus=" + unzipStatus +
                ", mRetryCount=" + retryCount +
                ", mErrorCode=" + errorCode +
                ", mDownloadInfo=" + info +
                ", mUpdateTime=" + updateTime +
                '}';
    }
}
