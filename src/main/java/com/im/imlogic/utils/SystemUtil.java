package com.im.imlogic.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts the IM SDK identifies the device by.
 */
public class SystemUtil {

    /** The device's ANDROID_ID, or "" when it cannot be read. */
    public static String getAndroidIDstring(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
