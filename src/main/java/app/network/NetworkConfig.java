/*
 * Holds static network settings. Each getter returns a fixed default while callback is null, and
 * otherwise asks callback cast to Http2NetworkListener, so any assigned callback must be that
 * type. The defaults are 7200 seconds, 5 fails per IP, true for five flags and false for debug.
 */
package app.network;

import app.image.AppUtils;
import app.startup.task.Http2NetworkListener;

/**
 * 网络优化方案默认开
 */

public final class NetworkConfig {

    public static int mode = 0;
    public static NetworkCallback callback;

    public static void log(String content) {
        // Messages are forwarded to onHostChanged and dropped while no callback is set.
        if (callback != null) {
            ((Http2NetworkListener) callback).onHostChanged(content);
        }
    }

    public static long getTimeoutSeconds() {
        if (callback == null) {
            return 7200L;
        }
        return ((Http2NetworkListener) callback).getLocalDnsExpireSeconds();
    }

    public static int getMaxFailPerIp() {
        // With a callback set, the value comes from the remote config
        // network_http2/max_fail_per_ip with a default of 5, not from the callback.
        return callback == null ? 5 : AppUtils.getRemoteConfigInt("network_http2","max_fail_per_ip",5);
    }

    /**
     * Each getter reads a listener method of another name: isPingEnabled reads isLocalDnsEnabled,
     * isHttp2Enabled reads isGoogleDnsEnabled, isDnsEnabled reads isSystemDnsEnabled,
     * isCacheEnabled reads isGaEnabled, isRetryEnabled reads isHttp2Enabled, and isDebugEnabled
     * reads isHttpsPackCaptureEnabled.
     */
    public static boolean isPingEnabled() {
        return callback == null ? true : ((Http2NetworkListener) callback).isLocalDnsEnabled();
    }

    public static boolean isHttp2Enabled() {
        return callback == null ? true : ((Http2NetworkListener) callback).isGoogleDnsEnabled();
    }

    public static boolean isDnsEnabled() {
        return callback == null ? true : ((Http2NetworkListener) callback).isSystemDnsEnabled();
    }

    public static boolean isCacheEnabled() {
        return callback == null ? true : ((Http2NetworkListener) callback).isGaEnabled();
    }

    public static boolean isRetryEnabled() {
        return callback == null ? true : ((Http2NetworkListener) callback).isHttp2Enabled();
    }

    public static boolean isDebugEnabled() {
        return callback == null ? false : ((Http2NetworkListener) callback).isHttpsPackCaptureEnabled();
    }

    /** The app's network settings and the reports of the DNS and HTTP/2 stack. */
    public interface NetworkCallback {
        boolean isHttp2Enabled();

        long getLocalDnsExpireSeconds();

        int getHeartBeatInterval();

        boolean isLocalDnsEnabled();

        boolean isGaEnabled();

        boolean isGoogleDnsEnabled();

        boolean isSystemDnsEnabled();

        boolean isStatsEnabled();

        boolean isHttpsPackCaptureEnabled();

        String getHostCategory(String host);

        void onHostChanged(String host);

        void reportDnsResolve(String resolved, boolean localEnabled, boolean googleEnabled, boolean httpEnabled,
                              boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime);

        void reportPoorNetwork(String resolved, boolean localEnabled, boolean googleEnabled, boolean httpEnabled,
                               boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime);

        void onSslFailed(String host, String ip, String errorMessage);
    }
}
