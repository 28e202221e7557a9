/*
 * Supplies the device's Android id and a network type code for reports.
 */
package app.stats.infoc;

import android.app.Application;

import app.analytics2.ReportStore;

import com.app.BloodEyeApplication;
import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.NetworkMonitor;

public class NetworkInfoHelper extends ReportStore {
    public static Application application;

    public static String getDeviceId() {
        return CommonsSDK.getAndroidId(BloodEyeApplication.instance);
    }

    public static int getNetworkType() {
        // Codes: 1 for Wi-Fi, 3 for neither Wi-Fi nor mobile, 4 for fast mobile data and 5 for
        // other mobile data; 2 is never returned.
        if (NetworkMonitor.wifiNetwork()) {
            return 1;
        }
        if (!NetworkMonitor.mobileNetwork()) {
            return 3;
        }
        return NetworkMonitor.isFastNetDataNetWork() ? 4 : 5;
    }
}
