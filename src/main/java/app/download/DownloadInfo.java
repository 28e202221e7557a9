/*
 * Holds the settings of one download: source URL, storage path, retry count, priority, unzip and
 * zip-deletion flags, file type and id, plus spare slots. Values are gathered in the nested
 * Builder and copied once by the constructor below. DownloadRequest builds one from a database row
 * and writes most of these fields back to columns in toContentValues. The two fields the
 * constructor leaves unset keep their defaults.
 */
package app.download;

public class DownloadInfo {
    /**
     * Spare slots carry no fixed meaning here; DownloadRequest stores each in its own spare_*
     * column and restores it on reload.
     */
    public String spareStr1;
    public String spareStr2;
    public boolean spareBoolean1;
    public boolean spareBoolean2;
    public int spareInt1;
    public long spareLong1;

    public String downloadUrl;//下载地址
    public String path;//存放路径
    public int retryTotal;//重试次数
    public long createTime;//下载时间
    public String remarks;//备注
    public boolean unzip;//是否解压
    /**
     * A larger value is taken first from a pool's queue; DownloadManager.enqueue uses the value to
     * choose the pool.
     */
    public int priority;//优先级
    public String outputDir;
    public boolean delZip;
    public String type;
    public String fileId;
    public boolean extStorage;
    public boolean bqme;
    /** Where a finished download is copied to, unless it is already verified there; none by default. */
    public String expectedPath;
    public boolean verified;


    /**
     * Copies the builder's values field by field, so later changes to the builder do not reach
     * this object. A createTime of 0 counts as unset and becomes the current time in milliseconds.
     */
    public DownloadInfo(Builder builder) {
        this.downloadUrl = builder.downloadUrl;
        this.path = builder.path;
        this.retryTotal = builder.retryTotal;
        this.createTime = builder.createTime != 0 ? builder.createTime : System.currentTimeMillis();
        this.remarks = builder.remarks;
        this.unzip = builder.unzip;
        this.priority = builder.priority;
        this.type = builder.type;
        this.fileId = builder.fileId;
        this.delZip = builder.delZip;
        this.bqme = builder.bqme;
        this.extStorage = builder.extStorage;
        this.outputDir = builder.outputDir;

        this.spareStr1 = builder.spareStr1;
        this.spareStr2 = builder.spareStr2;
        this.spareBoolean1 = builder.spareBoolean1;
        this.spareBoolean2 = builder.spareBoolean2;
        this.spareInt1 = builder.spareInt1;
        this.spareLong1 = builder.spareLong1;
    }

    public int getRetryTotal() {
        return retryTotal;
    }

    public boolean isBqme() {
        return bqme;
    }

    public boolean isDelZip() {
        return delZip;
    }


    public static class Builder {
        public String spareStr1;
        public String spareStr2;
        public boolean spareBoolean1;
        public boolean spareBoolean2;
        public int spareInt1;
        public long spareLong1;

        public String outputDir;
        public boolean extStorage;
        public String downloadUrl;//下载地址
        public String path;//存放路径
        /**
         * Defaults are three retries, priority 1 and delZip on; the cursor constructor in
         * DownloadRequest overwrites each with the stored value.
         */
        public int retryTotal = 3;//重试次数
        public long createTime;//下载时间
        public String remarks;
        public boolean unzip;
        public int priority = 1;
        public String fileId;
        public boolean delZip = true;
        public boolean bqme;
        public String type;
        /** Set by the sticker and filter panels; the downloader does not read them. */
        public boolean wifiOnly;
        public boolean checkCrc;


        public Builder(String downLoadUrl) {
            this.downloadUrl = downLoadUrl;
        }

    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "downLoadUrl='" + downloadUrl + '\'' +
                ", path='" + path + '\'' +
                ", retryTotal=" + retryTotal +
                ", createTime=" + createTime +
                ", remarks='" + remarks + '\'' +
                ", unzip=" + unzip +
                ", delZip=" + delZip +
                ", priority=" + priority +
                ", type='" + type + '\'' +
                ", id='" + fileId + '\'' +
                ", bqme=" + bqme +
                ", extStorage=" + extStorage +
                ", outputDir='" + outputDir + '\'' +
                '}';
    }
}
