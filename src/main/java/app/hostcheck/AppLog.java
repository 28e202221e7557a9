package app.hostcheck;

import android.content.Context;

import app.net.callback.ResultCallback;

import com.app.http.check.HostCheckConnectReport;

import java.io.File;

/**
 * Host-check logging and reporting: HostCheckListener is what the app gives the host check
 * (HostCheckReporter, kept in AppHelper.host).
 */
public class AppLog {

    /**
     * The host check's view of the app: settings, the check request, reports and logging.
     */
    public interface HostCheckListener extends AppHelper.HostBridge {
        void runPingTest(String origin, String host, Exception error, long startTimeNT, HostCheckConnectReport.StepState httpStep, String hostVersion);

        void showTipToast(int type);

        int getHttpFailPercent();

        String getCurrentVersion();

        Context getContext();

        long getLastCheckTime();

        boolean isAccountReady();

        boolean isToastEnabled();

        String getCheckUrl();

        void requestCheck(String checkUrl, ResultCallback callback, boolean common);

        void reportReplaceHost(String origin, String fromHost, String toHost, String operName, String operId, String version);

        void reportFailDomain(String domain, int failCount, int totalCount, int errorCode, String errorText);

        void reportCheckDomainTime(long startTime, long toastTime);

        void logDebug(String tag, String msg);

        void forwardReport(String origin, String fromHost, int errorCode, String errorText, boolean retried, long start, boolean switched, HostCheckConnectReport.StepState checkResult, int retryCount, String lastError);

        void saveLastCheckTime(long time);

        void reportNetworkResult(int result);

        boolean verifyFile(File file, String destination);

        int getCheckInterval();

        boolean isCommonDisabled();
    }
}
