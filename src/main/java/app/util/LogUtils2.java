/*
 * Logs at debug level under a NEWS_SDK:-prefixed tag while logLevel is at most Log.DEBUG; a null
 * message becomes empty, and otherwise 0 is returned.
 */
package app.util;

import android.util.Log;

public class LogUtils2 {

    public static int logLevel = 2;
    public static int logDebug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            msg = msg == null ? "" : msg;
            return Log.d("NEWS_SDK: " + tag, msg);
        }
        return 0;
    }
}
