/*
 * Implements AppLog.HostCheckListener by giving the host check what it needs from the app and by
 * sending its results out. Environment values come from remote config through AppUtils, from the
 * PrefsCache store, from UserSession and from the application instance. requestCheck sends the
 * check request through HttpManager in one of two forms, and runPingTest queues a follow-up ping
 * through NetTestManager. The report methods each build one quiet HiveReport event, fill its
 * values and flush it in the same call.
 */
package app.hostcheck;

import android.content.Context;
import android.text.TextUtils;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.http.check.HostCheckConnectReport;
import com.app.user.account.AccountInfo;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.NetTestManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.http.request.JsonRequest;
import app.log.LogReporter;
import app.prefs2.PrefsCache;
import app.share.SupportHelper;
import app.image.AppUtils;

import java.io.File;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public class HostCheckReporter implements AppLog.HostCheckListener {
    /**
     * The ping config and its PingResultCallback both receive the original error, host, origin,
     * step state and host version, so the ping outcome can be reported together with the failure
     * that started it.
     */
    public void runPingTest(final String origin, final String host, final Exception error, final long startTimeNT, final HostCheckConnectReport.StepState httpStep, final String hostVersion) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(httpStep, "httpStep");
        Intrinsics.checkNotNullParameter(hostVersion, "hostVersion");
        final boolean pingEnabled = true;
        // The elapsed argument is the current time minus startTimeNT; for example, a start 2000 ms
        // ago passes 2000 along with the current time.
        final boolean relevantFromSystemTime = SupportHelper.isNetworkChangeRelevant(origin, System.currentTimeMillis() - startTimeNT, System.currentTimeMillis());
        // The ping always targets this fixed host on port 80, with pinging switched on.
        final GoolgePingConfig goolgePingConfig = new GoolgePingConfig(error, "s3.amazonaws.com", 80, 3000, pingEnabled);
        goolgePingConfig.setTestCb(new PingResultCallback(goolgePingConfig, relevantFromSystemTime, error, origin, host, startTimeNT, httpStep, hostVersion));
        NetTestManager.getInstance().addNetTask(goolgePingConfig);
    }

    public void showTipToast(final int type) {
        final ReportEvent hiveReportQuiet = HiveReport.createHiveReportQuiet("kewl_toast_tips");
        hiveReportQuiet.values.put("type", type);
        hiveReportQuiet.flush();
    }

    /**
     * Falls back to 70 when the remote config has no value for this key.
     */
    public int getHttpFailPercent() {
        return AppUtils.getRemoteConfigInt("host_check_section", "http_fail_precent", 70);
    }

    public String getCurrentVersion() {
        return SupportHelper.buildDeviceInfo();
    }

    public Context getContext() {
        return BloodEyeApplication.instance;
    }

    /**
     * Reads 0 when no check time has been stored yet.
     */
    public long getLastCheckTime() {
        return PrefsCache.getInstance(BloodEyeApplication.instance).getLong("check_lastHostCheckTime", 0L);
    }

    public boolean isAccountReady() {
        return UserSession.instance.isLoggedIn();
    }

    /**
     * The toast is on only when the remote value is exactly 1; the default 0 and any other value,
     * such as 2, leave it off.
     */
    public boolean isToastEnabled() {
        int remoteConfigInt = AppUtils.getRemoteConfigInt("host_check_section", "toast_switch", 0);
        return remoteConfigInt == 1;
    }

    public String getCheckUrl() {
        String liveUrl = HostUrls.getLiveUrl();
        // The path is appended to the live base after the host mapping lookup, so a replaced live
        // host also moves the check endpoint.
        return liveUrl + "/dns/v2/index";
    }

    public void requestCheck(String checkUrl, ResultCallback callback, boolean common) {
        Intrinsics.checkNotNullParameter(checkUrl, "checkUrl");
        Intrinsics.checkNotNullParameter(callback, "callback");
        LogHelper.d("host-check", "check url: " + checkUrl + " common:" + common);
        // When common is true, the response is parsed by HostInfoMapper and the request carries
        // the query pair all=0. Otherwise a plain GET is sent that reads the body as text, and
        // HostCheckTask passes it on to the same callback.
        if (common) {
            final JsonRequest request = JsonRequest.FACTORY.create(checkUrl, HostInfoMapper.INSTANCE, null, new Pair<String, String>("all", "0"));
            Intrinsics.checkNotNullParameter(callback, "asyncActionCallback");
            // The callback is attached before send so that the request already carries it when
            // HttpManager dispatches it.
            request.setInternalCallback(callback);
            HttpManager.getInstance().send(request);
        } else {
            final HttpMsg httpMsg = new HttpMsg(checkUrl);
            httpMsg.method = HttpMsg.Method.GET;
            httpMsg.responseType = HttpMsg.ResponseType.TEXT;
            httpMsg.setCallback(new HostCheckTask(httpMsg, callback));
            HttpManager.getInstance().send(httpMsg);
        }
    }

    @Override
    public void reportReplaceHost(String origin, String fromHost, String toHost, String operName, String operId, String version) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(fromHost, "fromHost");
        Intrinsics.checkNotNullParameter(toHost, "toHost");
        Intrinsics.checkNotNullParameter(operName, "operName");
        Intrinsics.checkNotNullParameter(operId, "operId");
        Intrinsics.checkNotNullParameter(version, "version");

        // Network info
        final IMNetworkHelper.IMNetworkInfo currentNetworkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);

        // Create report
        final HiveReport hiveReportQuiet = HiveReport.createHiveReportQuiet("kewl_check_host_replace_android");
        hiveReportQuiet.putSanitizedString("origin", origin);
        hiveReportQuiet.putSanitizedString("from_host", fromHost);
        hiveReportQuiet.putSanitizedString("to_host", toHost);
        hiveReportQuiet.putSanitizedString("host_version", version);
        hiveReportQuiet.putSanitizedString("operator", operName);
        hiveReportQuiet.putSanitizedString("operatorid", operId);
        hiveReportQuiet.values.put("report_ver", 1);

        // Connection status
        final boolean connected = currentNetworkInfo.available && currentNetworkInfo.connected;
        hiveReportQuiet.values.put("is_connected", connected? 1 : 0 );
        hiveReportQuiet.values.put("net_type", currentNetworkInfo.type);
        hiveReportQuiet.values.put("mobile_strengths", currentNetworkInfo.mobileStrengths);
        hiveReportQuiet.values.put("wifi_strengths", currentNetworkInfo.wifiStrengths);

        final AccountInfo accountInfo = UserSession.instance.getAccountInfo() ;
        // The area falls back to an empty string when there is no account or the account has no
        // area, so the event always carries an area field.
        String area = "";
        if(accountInfo != null) {
            String accountArea = accountInfo.getArea();
            if(accountArea != null) {
                area = accountArea;
            }
        }
        hiveReportQuiet.putSanitizedString("area", area);
        hiveReportQuiet.flush();
    }

    public void reportFailDomain(final String domain, final int failCount, final int totalCount, final int errorCode, final String errorText) {
        final ReportEvent hiveReportQuiet = HiveReport.createHiveReportQuiet("kewl_fail_domain");
        String domainValue;
        // A null domain is reported as an empty string, while errorText is passed through
        // unchanged.
        if (domain == null) {
            domainValue = "";
        }
        else {
            domainValue = domain;
        }
        hiveReportQuiet.putSanitizedString("domain", domainValue);
        hiveReportQuiet.values.put("failcount", failCount);
        hiveReportQuiet.values.put("totalcount", totalCount);
        hiveReportQuiet.values.put("errorcode", errorCode);
        hiveReportQuiet.putSanitizedString("errortext", errorText);
        hiveReportQuiet.flush();
    }

    public void reportCheckDomainTime(final long startTime, final long toastTime) {
        final ReportEvent hiveReportQuiet = HiveReport.createHiveReportQuiet("kewl_check_domain_time");
        // Reports the milliseconds elapsed since startTime, measured at the moment of the call.
        hiveReportQuiet.values.put("time", System.currentTimeMillis() - startTime);
        long reportedToastTime;
        // Non-positive toast times are reported as 0. For example, -5 becomes 0, while 1200 stays
        // 1200.
        if (toastTime > 0L) {
            reportedToastTime = toastTime;
        }
        else {
            reportedToastTime = 0L;
        }
        hiveReportQuiet.values.put("toast_time", reportedToastTime);
        hiveReportQuiet.flush();
    }

    public void logDebug(String tag, String msg) {
        LogHelper.d(tag, msg);
    }

    public void forwardReport(String origin, String fromHost, int errorCode, String errorText, boolean retried, long start, boolean switched, HostCheckConnectReport.StepState checkResult, int retryCount, String lastError) {
        // Passes every argument through unchanged to HostCheckHelper.
        HostCheckHelper.INSTANCE.reportHostCheck(origin, fromHost, errorCode, errorText, retried, start, switched, checkResult, retryCount, lastError);
    }

    public void saveLastCheckTime(long time) {
        PrefsCache.getInstance(BloodEyeApplication.instance).setCheckLastHostCheckTime(System.currentTimeMillis());
    }

    public void reportNetworkResult(int result) {
        final String uid = UserSession.instance.getUid();
        String uid2;
        // A null or empty uid is reported as an empty string, so the event always carries a uid
        // value.
        if (TextUtils.isEmpty(uid)) {
            uid2 = "";
        }
        else {
            uid2 = uid;
        }
        if (uid2 == null) {
            uid2 = "";
        }
        final ReportEvent hiveReportQuiet = HiveReport.createHiveReportQuiet("kewl_network_check_result");
        hiveReportQuiet.values.put("result", result);
        hiveReportQuiet.putSanitizedString("uid", uid2);
        hiveReportQuiet.flush();
    }

    public boolean verifyFile(final File file, final String destination) {
        // Returns the upload result from LogReporter; no extra parameters go with the file.
        return LogReporter.INSTANCE.uploadFile(file, destination, java.util.Collections.<String, String>emptyMap());
    }

    public int getCheckInterval() {
        // Falls back to 1 when the remote config has no value.
        return AppUtils.getRemoteConfigInt("urlcheck", "checkinterval", 1);
    }

    public boolean isCommonDisabled() {
        return false;
    }
}
