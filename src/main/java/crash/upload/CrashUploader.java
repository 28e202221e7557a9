package crash.upload;

import java.io.File;

/**
 * Hands a saved crash to whoever sends crash reports.
 */
public class CrashUploader {

    /** Told of each crash once its file was written (or failed to be). */
    public interface UploadCallback {
        void crashUpload(String dumpKey, Throwable ex, String deviceInfo, String attachInfo, File file,
                boolean writeLocalSuccess);
    }
}
