// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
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
