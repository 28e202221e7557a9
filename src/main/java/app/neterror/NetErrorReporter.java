/*
 * Records network failures. report turns URLs of two known endpoints into the codes "1" and "2",
 * adds the current network name and the device id, and hands the row to the writer.
 */
package app.neterror;

import app.config.AppUtils;
import app.sensor.DeviceInfo;
import app.sensor.NetworkInfo2;

public class NetErrorReporter {
    public NetErrorWriter writer;

    private NetErrorReporter() {
        if (AppUtils.appContext != null) {
            this.writer = new NetErrorWriter();
        }
    }

    public static class ReporterHolder {
        public static final NetErrorReporter instance = new NetErrorReporter();
    }

    /**
     * Synchronized, so concurrent reports reach the writer one at a time. writer exists only if an
     * app context was set when the holder first built the instance.
     */
    public synchronized void report(String ex,String url) {
        if (url.contains("/v3/profile/android"))
        {
            url="1";
        }
        else if (url.contains("/v3/cloudconf"))
        {
            url="2";
        }
        writer.saveError(ex,url,NetworkInfo2.getInstance().getNetworkName(),DeviceInfo.getInstance().getDeviceId());

    }
}
