package app.device;

import android.os.Build;

/**
 * Device identifiers sent with reports.
 */
public class NetworkTypeProvider {

    /** The hardware serial number, or "" when the system does not expose it. */
    public static String getSerial() {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }
}
