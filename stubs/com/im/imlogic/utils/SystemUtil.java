// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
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
