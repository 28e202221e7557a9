package app.sensor;

import android.provider.Settings;

import app.context.AppState;

/**
 * The device's identity as the error reports see it.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** The Android id of the device and app signing key; "" when it cannot be read. */
    public String getDeviceId() {
        String id = Settings.Secure.getString(AppState.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
