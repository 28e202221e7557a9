// Stand-in for the Sobot customer-service SDK: com.sobot.chat.utils.NotificationUtils.
package com.sobot.chat.utils;

import android.content.Context;

/**
 * The SDK's notifications. This stand-in posts none, so there is nothing to cancel.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static void cancleAllNotification(Context context) {
    }
}
