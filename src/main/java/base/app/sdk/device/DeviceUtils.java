package base.app.sdk.device;

import android.os.Build;

import app.net.callback.ScreenUtils2;

/**
 * Facts about the device for request keys.
 */
public class DeviceUtils {
    /** Brand and model, e.g. "google_Pixel 5". */
    public static String getDeviceInfo() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /** A screen with a notch (cut-out): its status bar is taller than the usual 24dp. */
    public static boolean isNotchScreen() {
        return ScreenUtils2.getStatusBarHeight() > ScreenUtils2.dp2px(24.0F);
    }
}
