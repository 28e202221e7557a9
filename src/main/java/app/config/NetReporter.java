/*
 * Turns diagnostics into analytics reports. onEvent sends a bug probe with codes and a
 * description, and reportWebTrace flattens a CMWebViewStat web-page timing record. runNetTest
 * fills the ping and netChange fields of that same stat asynchronously, so a trace reported before
 * its ping finishes carries the earlier values. A lazily created singleton serves as the
 * StatListener.
 */
package app.config;

import app.analytics.KewlReport;
import app.analytics2.HiveReport;
import app.share.SupportHelper;
import app.context.AppState.StatListener;

import com.app.BloodEyeApplication;
import com.app.common.webview.CMWebViewStat;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.NetTestManager;

public class NetReporter implements StatListener {
    public NetReporter() {
    }

    public static synchronized NetReporter getInstance() {
        if (instance == null) {
            instance = new NetReporter();
        }
        return instance;
    }

    @Override
    public void onEvent(int mainCode, int subCode, String descr) {
        KewlReport report = new KewlReport("kewl_bug_probe");
        report.values.put("maincode", mainCode);
        report.values.put("subcode", subCode);
        StringBuilder builder = new StringBuilder();
        // A null descr is appended as the text "null".
        builder.append(descr);
        report.putSanitizedString("descr", builder.toString());
        report.flush();
    }

    public void reportWebTrace(CMWebViewStat stat) {
        if (stat == null) {
            return;
        }
        HiveReport report = HiveReport.createHiveReport("kewl_web_tracer");
        String url = stat.url;
        // Null text fields become empty strings, so every string key is always present in the
        // report.
        if (url == null) {
            url = "";
        }
        report.putSanitizedString("url", url);
        report.values.put("step0_t", stat.step0Time);
        report.values.put("step1_t", stat.step1Time);
        report.values.put("step2_t", stat.step2Time);
        report.values.put("step3_t", stat.step3Time);
        report.values.put("step4_t", stat.step4Time);
        report.values.put("step5_t", stat.step5Time);
        report.values.put("step6_t", stat.step6Time);
        report.values.put("end_step", stat.endStep);
        report.values.put("total_t", stat.totalTime);
        report.values.put("total_show_t", stat.totalShowTime);
        report.putSanitizedString("web_type", stat.webType != null ? stat.webType : "");
        report.values.put("web_dns_t", stat.webDnsTime);
        report.values.put("web_connect_t", stat.webConnectTime);
        report.values.put("web_request_t", stat.webRequestTime);
        report.values.put("web_dom_t", stat.webDomTime);
        // stat.result must be non-null here, because its enum ordinal is sent as an int.
        report.values.put("result", stat.result.ordinal());
        report.values.put("ping", stat.ping);
        report.values.put("net_change", stat.netChange);
        report.values.put("foreground", stat.foreground);
        report.values.put("preloaded", stat.preloaded);
        report.values.put("error_code", stat.errorCode);
        report.putSanitizedString("error_msg", stat.errorMsg != null ? stat.errorMsg : "");
        report.putSanitizedString("endredirecturl_t", stat.endRedirectUrl != null ? stat.endRedirectUrl : "");
        report.putSanitizedString("redirecturlpath_t", stat.redirectUrlPath != null ? stat.redirectUrlPath : "");
        report.flush();
    }

    /**
     * Delegates to SupportHelper to judge whether a network change matters for the given name and
     * timing window.
     */
    public boolean checkReachable(String cls, long totalTime, long showTime) {
        return SupportHelper.isNetworkChangeRelevant(cls, totalTime, showTime);
    }

    public void runNetTest(final CMWebViewStat stat) {
        // Builds a ping to port 80 of a fixed public host with a timeout value of 10000;
        // NetTestManager runs the task and answers through the callback.
        final GoolgePingConfig ping = new GoolgePingConfig(null, "www.google.com", 80, 10000, true);
        ping.setTestCb(new GoolgePingConfig.testCallbak() {
                @Override
                public void onResult(boolean success) {
                    // If the network changed within the ping's start-to-end window, the stat gets
                    // netChange 2. ping becomes 1 on success and 2 on failure.
                    if (SupportHelper.isNetworkChangeRelevant("www.google.com", ping.startTs, ping.endTs)) {
                        stat.netChange = 2;
                    }
                    stat.ping = success ? 1 : 2;
                }
            });
        NetTestManager.getInstance().addNetTask(ping);
    }

    public boolean isFeatureEnabled() {
        // True when the application counts at least one activity in state 2.
        return BloodEyeApplication.instance.countActivitiesInState(2) > 0;
    }

    public static NetReporter instance = null;
}
