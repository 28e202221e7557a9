/*
 * Supplies the network layer's HTTP/2 and DNS settings and receives its reports. Most switches and
 * numbers come from the remote config section network_http2, each with the default given here.
 * Stats follow privacy authorization, and HTTPS capture follows a local preference. The DNS and
 * poor-network callbacks forward to SupportHelper and also send a Hive event. The SSL-failure
 * callback only sends a Hive event. In these events nulls become empty strings and booleans become
 * 1 or 0.
 */
package app.startup.task;

import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.image.AppUtils;
import app.network.NetworkConfig;
import app.prefs2.PrefsCache;
import app.share.SupportHelper;
import app.util.FlagStore;

import com.app.BloodEyeApplication;

public class Http2NetworkListener implements NetworkConfig.NetworkCallback {

    public Http2NetworkListener(AppInitTask appInitTask) {
    }

    @Override
    public boolean isHttp2Enabled() {
        return AppUtils.getRemoteConfigBoolean("network_http2", "http2_enabled", true);
    }

    @Override
    public long getLocalDnsExpireSeconds() {
        // The default is 2 * 60 * 60 = 7200 seconds, which is two hours.
        return AppUtils.getRemoteConfigInt("network_http2", "local_dns_expire", 2 * 60 * 60);
    }

    @Override
    public int getHeartBeatInterval() {
        return AppUtils.getRemoteConfigInt("network_http2", "heart_beat_interval", 50);
    }

    @Override
    public boolean isLocalDnsEnabled() {
        return AppUtils.getRemoteConfigBoolean("network_http2", "local_dns_enabled", true);
    }

    @Override
    public boolean isGaEnabled() {
        return AppUtils.getRemoteConfigBoolean("network_http2", "ga_enabled", true);
    }

    @Override
    public boolean isGoogleDnsEnabled() {
        return AppUtils.getRemoteConfigBoolean("network_http2", "google_dns_enabled", true);
    }

    @Override
    public boolean isSystemDnsEnabled() {
        return AppUtils.getRemoteConfigBoolean("network_http2", "system_dns_enabled", true);
    }

    @Override
    public boolean isStatsEnabled() {
        // Network stats are on only while the user has authorized privacy; this is checked on each
        // call.
        return SupportHelper.isPrivacyAuthorized();
    }

    @Override
    public boolean isHttpsPackCaptureEnabled() {
        // Read from local preferences, not remote config. It is off unless the key has been stored
        // as true.
        return PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("https_pack_capture", false);
    }

    @Override
    public String getHostCategory(String host) {
        // Hosts flagged in FlagStore are "business". Every other host, including an unknown one,
        // is "common".
        if (FlagStore.getFlag(host)) {
            return "business";
        }
        return "common";
    }

    @Override
    public void onHostChanged(String host) {
    }

    @Override
    public void reportDnsResolve(String resolved, boolean localEnabled, boolean googleEnabled, boolean httpEnabled, boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime) {
        // SupportHelper gets the raw arguments. The Hive event gets "" for a null user id and for
        // a null or empty host, 1 or 0 for each boolean, and the status and time unchanged.
        SupportHelper.reportDnsEvent(resolved, localEnabled, googleEnabled, httpEnabled, heartEnabled, cacheEnabled, statusCode, responseTime);
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_network_dns");
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId != null ? userId : "");
        event.putSanitizedString("hostname", TextUtils.isEmpty(resolved) ? "" : resolved);
        event.values.put("http2", localEnabled ? 1 : 0);
        event.values.put("localdns", googleEnabled ? 1 : 0);
        event.values.put("systemdns", httpEnabled ? 1 : 0);
        event.values.put("ga", heartEnabled ? 1 : 0);
        event.values.put("googledns", cacheEnabled ? 1 : 0);
        event.values.put("maxfail", statusCode);
        event.values.put("dnsexpire", responseTime);
        event.flush();
    }

    @Override
    public void reportPoorNetwork(String resolved, boolean localEnabled, boolean googleEnabled, boolean httpEnabled, boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime) {

        // Same mapping as the DNS report, sent under the poor-network event name.
        SupportHelper.reportPoorNetwork(resolved, localEnabled, googleEnabled, httpEnabled, heartEnabled, cacheEnabled, statusCode, responseTime);
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_network_poor");
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId != null ? userId : "");
        event.putSanitizedString("hostname", TextUtils.isEmpty(resolved) ? "" : resolved);
        event.values.put("http2", localEnabled ? 1 : 0);
        event.values.put("localdns", googleEnabled ? 1 : 0);
        event.values.put("systemdns", httpEnabled ? 1 : 0);
        event.values.put("ga", heartEnabled ? 1 : 0);
        event.values.put("googledns", cacheEnabled ? 1 : 0);
        event.values.put("maxfail", statusCode);
        event.values.put("dnsexpire", responseTime);
        event.flush();
    }

    @Override
    public void onSslFailed(String host, String ip, String errorMessage) {
        // Each null argument is sent as "", so all three fields are always present in the event.
        ReportEvent event = HiveReport.createHiveReportQuiet("http2_ssl_failed");
        event.putSanitizedString("ssl_host", host != null ? host : "");
        event.putSanitizedString("ssl_ip", ip != null ? ip : "");
        event.putSanitizedString("failed_reason", errorMessage != null ? errorMessage : "");
        event.flush();
    }
}
