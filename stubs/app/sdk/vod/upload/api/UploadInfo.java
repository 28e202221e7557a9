/*
 * Stand-in for the cloud VOD UGC upload SDK's upload info (the SDK is not served by a registry).
 */
package app.sdk.vod.upload.api;

import android.text.TextUtils;

import java.io.File;

/**
 * The files of one upload: the video and its type, and the cover and its type (none when empty).
 */
public class UploadInfo {
    public final String fileType;
    public final String filePath;
    public final String coverType;
    public final String coverPath;

    public UploadInfo(String fileType, String filePath, String coverType, String coverPath) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.coverType = coverType;
        this.coverPath = coverPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    public long getFileSize() {
        return new File(filePath).length();
    }

    public boolean hasCover() {
        return !TextUtils.isEmpty(coverPath) && new File(coverPath).exists();
    }

    public String getCoverType() {
        return coverType;
    }
}
