package com.ralviria.recordlib.service.util;

/**
 * The live module's log: lines about rooms, streams and gifts, written to the operation log under
 * one tag.
 */
public class KewlLiveLogger {
    private static final String TAG = "KewlLive";

    public static void log(String msg) {
        LogHelper.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        LogHelper.d(TAG, tag + " " + msg);
    }

    public static void log(String tag, Throwable e) {
        LogHelper.d(TAG, tag + " " + e);
    }

    public static void log(String tag, String msg, Throwable e) {
        LogHelper.d(TAG, tag + " " + msg + " " + e);
    }
}
