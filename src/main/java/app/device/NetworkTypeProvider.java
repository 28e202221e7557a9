package app.device;

import android.content.Context;
import android.os.Build;

import com.app.live.utils.CommonsSDK;

/**
 * Device identifiers sent with reports.
 */
public class NetworkTypeProvider {

    /** The hardware serial number, or "" when the system does not expose it. */
    public static String getSerial() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /** The client id that load() read; null until then. */
    public static String cachedId;

    /** Reads the device's client id (its Android id) into cachedId. */
    public static void load(Context context) {
        cachedId = CommonsSDK.getAndroidId(context);
    }
}
