// Stand-in for the Sobot customer-service SDK: com.sobot.chat.utils.ResourceUtils.
package com.sobot.chat.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getResColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /** The string of that name, or "" when there is none. */
    public static String getResString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
