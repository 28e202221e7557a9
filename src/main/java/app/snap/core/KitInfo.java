package app.snap.core;

import android.os.Build;

/**
 * Describes the login kit glue in the kit's events: its user agent names the kit and the Android
 * release it runs on.
 */
public final class KitInfo {
    public static final String USER_AGENT = "LoginKit Android/" + Build.VERSION.RELEASE;

    private KitInfo() {
    }
}
