package com.lanvitor.rtc.internal.src;

import android.util.Log;

/**
 * The RTC engine's log: lines at or above the severity chosen with enableLogToDebugOutput go to
 * logcat (none until it is called).
 */
public class Logging {
    private static volatile Severity sMinSeverity = Severity.LS_NONE;

    /** Log levels, lowest first; LS_NONE logs nothing. */
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    public static void enableLogToDebugOutput(Severity severity) {
        sMinSeverity = severity;
    }

    private static boolean enabled(Severity severity) {
        return sMinSeverity != Severity.LS_NONE && severity.ordinal() >= sMinSeverity.ordinal();
    }

    public static void d(String tag, String msg) {
        if (enabled(Severity.LS_INFO)) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled(Severity.LS_WARNING)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled(Severity.LS_ERROR)) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (enabled(Severity.LS_ERROR)) {
            Log.e(tag, msg, e);
        }
    }
}
