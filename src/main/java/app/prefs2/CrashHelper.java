/*
 * Helper routines around crash reporting: a lazily seeded random source, depth-limited recursive
 * deletion, picking a writable storage directory, and wiring the crash handler at startup. init
 * must run before reports: it installs a CrashSettings as the handler's dependence and copies the
 * CrashReporter singleton's listener onto the handler before initAt. Paths from getStorageDir end
 * with a separator, so callers append names directly. reportException sends a caught throwable
 * through the same handler that receives uncaught ones.
 */
package app.prefs2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.config2.ConfigFlags;
import app.context.AppState;
import app.log2.CommonStrings;
import com.app.base.crash.util.system.ProductId;
import com.ralviria.recordlib.service.util.LogHelper;
import common.io.PathUtils;
import crash.report.CrashHandler;

import java.io.File;
import java.util.Random;

public final class CrashHelper {
    public static Random random = null;

    static {
        // a seeded generator is created here but not kept
        new Random(System.currentTimeMillis());
    }

    /**
     * Returns a value in [0, max). max must be positive, or Random.nextInt throws
     * IllegalArgumentException.
     */
    public static int nextRandom(int max) {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }

        return random.nextInt(max);
    }

    /**
     * A plain file is deleted at once. Anything else is walked with a budget of 10 directory
     * levels. Null is ignored.
     */
    public static void deleteRecursive(File dirFile, boolean delSubDir) {
        if (dirFile != null) {
            if (dirFile.isFile()) {
                dirFile.delete();
            } else {
                deleteRecursiveDepth(dirFile, 10, delSubDir);
            }

        }
    }

    /**
     * retry counts the directory levels that remain. Each subdirectory is entered with one less,
     * and at zero the call returns without listing or deleting, so deeper trees stay in place. The
     * directory itself is removed only when delSubDir is true and after its contents are handled.
     * File.delete returns false on a non-empty directory.
     */
    public static void deleteRecursiveDepth(File dirFile, int retry, boolean delSubDir) {
        int nextRetry = retry - 1;
        if (retry <= 0) {
            return;
        }
        FileUtils.DirectoryListing listing = FileUtils.openDirectory(dirFile.getPath());
        if (listing != null) {
            FileUtils.NameArrayIterable files = null;
            FileUtils.NameArrayIterable dirs = null;
            try {
                FileUtils.DirectoryListing reader = listing;
                // each name list is taken from the reader once, loading it first if needed
                files = reader.files;
                if (files != null) {
                    reader.files = null;
                } else {
                    reader.splitEntries();
                    files = reader.files;
                    if (files != null) {
                        reader.files = null;
                    }
                }
                if (files != null) {
                    for (String name : files) {
                        deleteRecursive(new File(PathUtils.withSeparator(dirFile.getPath()) + name), delSubDir);
                    }
                    // Released and nulled here so the finally block does not release the file list
                    // a second time.
                    files.release();
                    files = null;
                }
                dirs = reader.dirs;
                if (dirs != null) {
                    reader.dirs = null;
                } else {
                    reader.splitEntries();
                    dirs = reader.dirs;
                    if (dirs != null) {
                        reader.dirs = null;
                    }
                }
                if (dirs != null) {
                    for (String name : dirs) {
                        deleteRecursiveDepth(new File(PathUtils.withSeparator(dirFile.getPath()) + name), nextRetry, delSubDir);
                    }
                }
            } finally {
                if (files != null) {
                    files.release();
                }
                if (dirs != null) {
                    dirs.release();
                }
                listing.release();
            }
        }
        if (delSubDir && dirFile.exists()) {
            dirFile.delete();
        }
    }

    /**
     * Prefers the app-specific external files directory when the external storage state is
     * "mounted", and otherwise falls back to the app's data directory. Returns null only when
     * AppState.context is unset.
     */
    public static String getStorageDir() {
        Context appContext = AppState.context;
        if (appContext == null) {
            return null;
        }
        String storagePath = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File external = null;

            // The listed exceptions are swallowed and leave external null, which leads to the
            // data-directory fallback.
            try {
                external = AppState.context.getExternalFilesDir(null);
            } catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException ignored) {
            }

            if (external != null) {
                if (!external.exists()) {
                    external.mkdirs();
                }

                storagePath = appendSeparator(external.getPath());
            }

            if (storagePath != null) {
                // Probes the chosen path by creating it. If it still does not exist, the external
                // choice is dropped.
                File storageTest = new File(storagePath);
                storageTest.mkdir();
                if (!storageTest.exists()) {
                    storagePath = null;
                }
            }
        }

        if (storagePath == null) {
            storagePath = appendSeparator(appContext.getApplicationInfo().dataDir);
        }

        return storagePath;
    }

    /**
     * Null or empty input yields just the separator. Otherwise one separator is appended only if
     * it is missing: "/data/app" becomes "/data/app/", and "/data/app/" is returned unchanged.
     */
    public static String appendSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        } else {
            return path.charAt(path.length() - 1) != File.separatorChar ? CommonStrings.builder(path).append(File.separatorChar).toString() : path;
        }
    }

    /**
     * Accessors queried for crash report details. CrashSettings calls getPlatformId, getUserId and
     * getChannelV2 through this interface directly.
     */
    public static interface ReportInfoProvider {
        int getStackSize();

        String getTopActivityName();

        String getActivityReport();

        String getChannel();

        String getCountryCodes();

        String getPlatformId();

        String getUserId();

        String getChannelV2();
    }

    /**
     * Wraps the throwable in one RuntimeException. That object is handed to the crash handler and,
     * when rethrow is true, thrown to the caller. The handler's enabled flag holds rethrow only
     * during this report and is set to true afterwards in both cases.
     */
    public static void reportException(Throwable throwable, boolean rethrow) {
        CrashHandler handler = CrashHandler.getInstance();
        handler.enabled = rethrow;
        RuntimeException runtimeException = new RuntimeException(throwable);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), runtimeException);
        handler.enabled = true;
        if (rethrow) {
            throw runtimeException;
        }
    }

    /**
     * The dependence and listener are assigned before initAt, so the handler has them when it
     * initialises. Calling CrashReporter.getInstance here creates that singleton if needed.
     */
    public static void init(Context context, long cacheSize, ReportInfoProvider reportInfoProvider) {
        CrashHandler.dependence = new CrashSettings(context, reportInfoProvider);
        CrashHandler.getInstance().listener = CrashReporter.getInstance().listener;
        ConfigFlags.level = ProductId.OU.intValue();
        CrashHandler.getInstance().initAt(context, cacheSize);
        if (ConfigHolder.enabled) {
            LogHelper.d("CommonTask", "initAfterColdBoot end");
        }
    }

    /**
     * Returns device details as formatted by the crash handler.
     */
    public static String getCrashInfo() {
        return CrashHandler.getDeviceInfo();
    }
}
