package base.app.sdk.device;

import android.os.Build;

/**
 * Facts about the device for request keys.
 */
public class DeviceUtils {
    /** Brand and model, e.g. "google_Pixel 5". */
    public static String getDeviceInfo() {
        return Build.BRAND + "_" + Build.MODEL;
    }
}
