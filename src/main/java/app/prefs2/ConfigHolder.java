package app.prefs2;

import android.os.Looper;

import lib.base.runtime.ProcessFlags;

/**
 * Process-wide switches: which of the app's processes this is (filled by init() from the flags
 * the Application sets in onCreate), whether extra checks and debug output are on, and main
 * thread checks.
 */
public class ConfigHolder {
    public static boolean enabled;
    public static boolean debugEnabled;
    public static boolean isPrimaryProcess;
    public static boolean isSecondaryProcess;
    public static boolean isRemoteProcess;
    public static boolean isMainProcess;

    /** Takes the process flags from ProcessFlags: the main process is the primary (UI) one. */
    public static void init() {
        isMainProcess = ProcessFlags.isMainProcess;
        isPrimaryProcess = ProcessFlags.isMainProcess;
        isRemoteProcess = ProcessFlags.isCrashProcess || ProcessFlags.isQalService || ProcessFlags.isWatchProcess;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Throws when called off the main thread. */
    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("not on the main thread");
        }
    }
}
