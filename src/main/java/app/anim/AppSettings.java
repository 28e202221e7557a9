package app.anim;

import android.os.Build;

/**
 * Device facts that some screens adapt to.
 */
public class AppSettings {

    /** Whether the device is of the given brand (e.g. "htc"), ignoring case. */
    public static boolean isBrand(String brand) {
        return brand != null && (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER));
    }
}
