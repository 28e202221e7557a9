package crash.report;

import android.content.Context;

/**
 * Decides what a crash report carries: a dump of all threads for crashes that come from threading
 * (out of memory, too many threads), logcat for the others, and disk facts for storage errors.
 */
public class CrashFilter {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static boolean causedBy(Throwable ex, Class<?> type, String text) {
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (type.isInstance(t)) {
                return true;
            }
            String msg = t.getMessage();
            if (text != null && msg != null && msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Out of memory or out of threads: the other threads explain it. */
    public static boolean needThreadDump(Throwable ex) {
        return causedBy(ex, OutOfMemoryError.class, "pthread_create");
    }

    /** Every other crash takes the recent log with it. */
    public static boolean needLogcat(Throwable ex) {
        return ex != null && appContext != null;
    }

    /** A full disk: no space left, or a full database. */
    public static boolean isDiskError(Throwable ex) {
        return causedBy(ex, android.database.sqlite.SQLiteFullException.class, "ENOSPC");
    }
}
