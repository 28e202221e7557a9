package com.dalsalio.TrustDefender.internal;

import android.util.Log;

/**
 * The device profiler's log, one tag per class ("TD." and the class name).
 */
public class Logger2 {

    public static String getTag(Class<?> cls) {
        return "TD." + cls.getSimpleName();
    }

    public static String tagFor(Class<?> cls) {
        return getTag(cls);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
