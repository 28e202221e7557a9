/*
 * Collects timing for single downloads and sends analytics events. register, markStart and
 * complete each take a timestamp on the calling thread and then post the map update through
 * ThreadHandlers.postIo, so waiting on that handler does not shift the times. register must come
 * first, because the other two ignore URLs missing from statsMap. complete removes the entry and,
 * when a reporter is set, reports size, wait, download and total times.
 */
package app.download;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.util.ThreadHandlers;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStats {
    /**
     * A plain HashMap keyed by URL; within this class it is only touched from runnables posted
     * through postIo.
     */
    public static final Map<String, StatsData> statsMap = new HashMap<>();
    /**
     * StatsReporter declares no methods; here only whether reporter is null matters, and it gates
     * both events.
     */
    public static StatsReporter reporter;

    public static void register(String url, String resType, String tag) {
        final long queuedTime = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                StatsData data = new StatsData();
                data.url = url;
                data.resType = resType;
                data.tag = tag;
                data.queuedTime = queuedTime;
                // Registering the same URL again replaces the earlier entry and restarts its
                // queued time.
                statsMap.put(url, data);
            }
        });
    }

    public static void reportResourceUse(final String url) {
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                if (reporter != null) {
                    ReportEvent event = HiveReport.createHiveReport("kewl_resource_url_use");
                    String userId = UserSession.instance.getUserId();
                    // Null values are sent as empty strings.
                    event.putString("userid2", userId == null ? "" : userId);
                    String countryCode = UserSession.instance.getAccount().countryCode;
                    event.putString("countrycode", countryCode == null ? "" : countryCode);
                    event.putString("url", url == null ? "" : url);
                    event.flush();
                }
            }
        });
    }

    /**
     * Calls for a URL that was never registered, or that was already completed, have no effect.
     */
    public static void markStart(String url) {
        final long startTime = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                StatsData data = statsMap.get(url);
                if (data == null) {
                    return;
                }
                data.startTime = startTime;
            }
        });
    }

    public static void complete(String url, boolean success, long sizeB) {
        final long endTime = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                // Removing the entry means a second complete for the same URL finds nothing and
                // reports nothing.
                StatsData data = statsMap.remove(url);
                if (data == null) {
                    return;
                }
                data.endTime = endTime;
                data.result = success ? 1 : 2;
                // Integer division truncates: 1536 bytes gives 1, and anything under 1024 gives 0.
                data.sizeKb = sizeB / 1024L;
                if (reporter != null) {
                    HiveReport event = HiveReport.createHiveReport("kewl_download");
                    event.putString("url", data.url == null ? "" : data.url);
                    event.putString("res_type", data.resType == null ? "" : data.resType);
                    event.putString("tag", data.tag == null ? "" : data.tag);
                    event.putString("strategy", "");
                    event.values.put("size", Long.valueOf(data.sizeKb));
                    event.values.put("start_time", Long.valueOf(data.startTime));
                    event.values.put("end_time", Long.valueOf(data.endTime));
                    // If markStart never ran for this URL, startTime is still 0, so wait_time
                    // comes out negative and download_time equals endTime.
                    event.values.put("wait_time", Long.valueOf(data.startTime - data.queuedTime));
                    event.values.put("download_time", Long.valueOf(data.endTime - data.startTime));
                    event.values.put("total_time", Long.valueOf(data.endTime - data.queuedTime));
                    CommonStrings.putIntAndReport(data.result, event.values, "result", event);
                }
            }
        });
    }

    public interface StatsReporter {
    }

    /**
     * Times are epoch milliseconds from System.currentTimeMillis; result stays 0 until complete
     * sets it.
     */
    public static final class StatsData {

        public String url = "";
        public String resType = "";
        public String tag = "";

        public int result;
        public long queuedTime;
        public long startTime;
        public long endTime;
        public long sizeKb;

        @Override
        public String toString() {
            return "Data{" +
                    "type='" + resType + '\'' +
                    ", tag='" + tag + '\'' +
                    ", url='" + url + '\'' +
                    ", wait_time=" + (startTime - queuedTime) +
                    ", download_time=" + (endTime - startTime) +
                    ", total_time=" + (endTime - queuedTime) +
                    ", result=" + result +
                    '}';
        }
    }
}
