/*
 * Carries the settings of one Google ping test until its outcome arrives, then hands all of them
 * with the success flag to SupportHelper.DownloadReportTask.reportPingResult. It holds no logic of
 * its own, so the report sees exactly the values given at construction.
 */
package app.share;

import app.analytics.ReportEvent;

import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.ralviria.recordlib.service.report.PingConfig;

public final class GooglePingCallback implements PingConfig.GoogleTestCb {
    private final GoolgePingConfig config;
    private final boolean flag;
    private final ReportEvent listener;
    private final String tag;
    private final long timeoutMs;
    private final int count;
    private final int interval;
    private final String host;
    private final String target;
    private final int retries;
    private final long startTime;
    private final long endTime;

    /**
     * Every argument is stored unchanged in a final field; the order here must match the order
     * onResult passes them on, since several share a type and a swap would still compile.
     */
    public GooglePingCallback(GoolgePingConfig config, boolean flag, ReportEvent listener, String tag, long timeoutMs, int count, int interval, String host, String target, int retries, long startTime, long endTime) {
        this.config = config;
        this.flag = flag;
        this.listener = listener;
        this.tag = tag;
        this.timeoutMs = timeoutMs;
        this.count = count;
        this.interval = interval;
        this.host = host;
        this.target = target;
        this.retries = retries;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void onResult(boolean success) {
        // success is the only value not fixed at construction.
        SupportHelper.DownloadReportTask.reportPingResult(
                this.config,
                this.flag,
                this.listener,
                this.tag,
                this.timeoutMs,
                this.count,
                this.interval,
                this.host,
                this.target,
                this.retries,
                this.startTime,
                this.endTime,
                success);
    }
}
