// Stand-in for the Sobot customer-service SDK: com.sobot.chat.utils.CommonUtils.
package com.sobot.chat.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers of the SDK.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
