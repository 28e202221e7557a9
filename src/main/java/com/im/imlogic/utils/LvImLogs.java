package com.im.imlogic.utils;

import android.util.Log;

/**
 * The IM SDK's logcat lines, tagged with the caller's class; silenced when the SDK's log is
 * switched off.
 */
public class LvImLogs {
    public static boolean willLog = true;

    public static void d(Object caller, String msg) {
        if (willLog) {
            Log.d(tag(caller), msg);
        }
    }

    public static void e(Object caller, String msg) {
        if (willLog) {
            Log.e(tag(caller), msg);
        }
    }

    private static String tag(Object caller) {
        return caller == null ? "LVIM" : "LVIM." + caller.getClass().getSimpleName();
    }
}
