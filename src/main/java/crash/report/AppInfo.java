package crash.report;

import android.content.Context;
import android.os.StatFs;

/**
 * Facts about the app for crash reports: how many dex files it has and has loaded, and the free
 * space of its disks.
 */
public class AppInfo {
    /** Dex files loaded so far and in the package; 0 until the app sets them. */
    public static volatile int loadedDexCount;
    public static volatile int dexCount;

    /** Free and total bytes of the app's data and cache folders. */
    public static String getDiskInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        for (java.io.File dir : new java.io.File[] {context.getFilesDir(), context.getCacheDir()}) {
            try {
                StatFs fs = new StatFs(dir.getPath());
                sb.append(dir.getPath()).append(" free=").append(fs.getAvailableBytes())
                        .append(" total=").append(fs.getTotalBytes()).append('\n');
            } catch (Exception e) {
                sb.append(dir.getPath()).append(" unknown\n");
            }
        }
        return sb.toString();
    }
}
