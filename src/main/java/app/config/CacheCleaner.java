/*
 * Works out the paths of the app's cache, database, preferences, files and external storage
 * directories when it is constructed, and deletes file trees under a given path. The constructor
 * reads the application instance, so it can run only after that exists. ForEachRunnable drives
 * deleteRecursively over a list of such paths.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.log2.CommonStrings;
import app.net.callback.BaseUtils;

import com.app.BloodEyeApplication;

import java.io.File;

public class CacheCleaner {
    public String cacheDir = "";
    public String databaseDir = "";
    public String prefsDir = "";
    public String filesDir = "";
    public String externalCacheDir = "";
    public String externalFilesDir = "";

    public CacheCleaner() {
        Context context = BloodEyeApplication.instance.getApplicationContext();
        cacheDir = context.getCacheDir().toString();
        databaseDir = CommonStrings.newBuilder("/data/data/")
                .append(BaseUtils.getCachedPackageName())
                .append("/databases")
                .toString();
        prefsDir = CommonStrings.newBuilder("/data/data/")
                .append(BaseUtils.getCachedPackageName())
                .append("/shared_prefs")
                .toString();
        filesDir = context.getFilesDir().toString();
        // The external paths are filled only when external storage reports "mounted". Otherwise
        // they stay empty, and deleteRecursively treats empty paths as a no-op.
        if (Environment.getExternalStorageState().equals("mounted")) {
            externalCacheDir = context.getExternalCacheDir().toString();
            // Removes every "cache" substring from the external cache path and appends "files".
            // For example, "/sd/Android/data/pkg/cache" becomes "/sd/Android/data/pkg/files".
            externalFilesDir = CommonStrings.concat(externalCacheDir.replace("cache", ""), "files");
        }

        String [] dirs = {cacheDir, databaseDir, prefsDir, filesDir, externalCacheDir, externalFilesDir};
    }

    /**
     * Depth first: children are visited before their parent. A null or empty path does nothing.
     */
    public void deleteRecursively(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            try {
                File file = new File(dir);
                File[] fileList = null;
                if (file.isDirectory()) {
                    fileList = file.listFiles();
                    for (int i = 0; i < fileList.length; i++) {
                        deleteRecursively(fileList[i].getAbsolutePath());
                    }
                }
                boolean ret;
                // Only non-directory entries are deleted. Directories are emptied but left in
                // place.
                if (!file.isDirectory()) {
                    ret = file.delete();
                    String str = "the file path = " + file.getPath().toString() + ", and the resault = " + ret;
                } else {
                    String str2 = "the dire path = " + file.getPath().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
