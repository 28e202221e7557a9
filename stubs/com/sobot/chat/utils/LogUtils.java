// Stand-in for the Sobot customer-service SDK: com.sobot.chat.utils.LogUtils.
package com.sobot.chat.utils;

import android.util.Log;

/**
 * The SDK's logger.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String msg, Throwable tr) {
        Log.i("sobot", msg, tr);
    }
}
