package com.dalsalio.TrustDefender.internal;

import android.util.Log;

/**
 * The profiler's log, one tag per class.
 */
public class Logging {

    public static String tagFor(Class<?> cls) {
        return Logger2.tagFor(cls);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
