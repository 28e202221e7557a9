/*
 * Measures the load of one page. startTime is taken at construction, markNetRequestStart and the
 * public netRequestEndTime field bracket the network request, and finish records the render end.
 * finish reports at most once. report sends a "kewl_page_statistics" event with all timings
 * through AppState.config, but only when RandomUtil.chance(10, 1000) is true, and the reported
 * flag blocks any repeat.
 */
package app.config;

import app.context.AppState;

import java.util.HashMap;
import java.util.Map;

public class PageStats {
    public long startTime = System.currentTimeMillis();
    public long renderEndTime;
    public long netRequestStartTime;
    public long netRequestEndTime;
    public volatile boolean reported = false;
    public boolean ended = false;
    public String pageName;
    public String pageDescription;
    public boolean isPrimaryPage;

    /**
     * The first call wins, because ended makes every later call return early. With
     * ignoreNetRequest false it reports at once. With true it reports only if netRequestEndTime is
     * already set; otherwise finish sends nothing.
     */
    public void finish(boolean ignoreNetRequest) {
        if (reported || ended) {
            return;
        }

        ended = true;
        renderEndTime = System.currentTimeMillis();
        String logMsg = this.pageName + " startupEndTime : " + this.renderEndTime;
        if (!ignoreNetRequest || ignoreNetRequest && isNetRequestDone()) {
            this.report();
        }
    }

    public final void report() {
        // The sampling check runs before reported is tested, so a skipped sample leaves reported
        // false and a later report() call may still send.
        boolean shouldReport = RandomUtil.chance(10, 1000);
        if (!shouldReport) {
            return;
        }
        if (reported) {
            return;
        } else {
            reported = true;
            long totalRenderTime = renderEndTime - startTime;
            long reqTime = netRequestEndTime - netRequestStartTime;
            StringBuilder message = new StringBuilder();
            message.append(pageName).append(" renderTime : ").append(totalRenderTime);
            message.append(" reqTime : ").append(reqTime);
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("class_name", pageName);
            eventParams.put("page_type", isPrimaryPage ? 1 : 2);
            eventParams.put("description", pageDescription);
            eventParams.put("strategy", "");
            eventParams.put("render_start_time", startTime);
            eventParams.put("render_end_time", renderEndTime);
            eventParams.put("req_start_time", netRequestStartTime);
            eventParams.put("req_end_time", netRequestEndTime);
            eventParams.put("render_time", totalRenderTime);
            eventParams.put("req_time", reqTime);
            // Example: start 0, render end 800 and request end 1200 give total_time 1200. With a
            // request end of 500 it is 800.
            if (netRequestEndTime > renderEndTime) {
                eventParams.put("total_time", netRequestEndTime - startTime);
            } else {
                eventParams.put("total_time", totalRenderTime);
            }
            ((ChatWindowHost) AppState.config).trackEventWithParams("kewl_page_statistics", eventParams);
        }
    }

    public PageStats(String name, String description, boolean isPrimary) {
        pageName = name;
        pageDescription = description;
        isPrimaryPage = isPrimary;
        String logMsg = this.pageName + " startupStartTime : " + this.startTime;
    }

    public void markNetRequestStart() {
        netRequestStartTime = System.currentTimeMillis();
        String logMsg = this.pageName + " netRequestStartTime : " + this.netRequestStartTime;
    }

    /**
     * netRequestEndTime stays 0 until it is set, so 0 means the request has not finished.
     */
    public boolean isNetRequestDone() {
        return netRequestEndTime > 0L;
    }
}
