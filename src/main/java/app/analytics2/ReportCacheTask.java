/*
 * Runnable that turns a HiveReport into a plain map for the batched upload and triggers that
 * upload once enough events are queued.
 */
package app.analytics2;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportCacheTask implements Runnable {
    public final HiveReport report;

    public ReportCacheTask(HiveReport _report) {
        report = _report;
    }

    @Override
    public void run() {
        Map<String, Object> map = new HashMap<>();
        ContentValues values = HiveReport.getValuesOf(report);
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey();
            // The "data" key is never copied, and "uptime2" only when the report opts in.
            if (TextUtils.equals(key, "data")) {
                continue;
            }
            if (TextUtils.equals(key, "uptime2") && !report.includeUptime2) {
                continue;
            }
            Object value = entry.getValue();
            map.put(key, value);
        }
        // Set after the copy, so it overrides any "data_type" key the report carried.
        map.put("data_type", report.eventName);

        HiveReport.pendingEvents.add(map);
        // Example: the twentieth queued event sends all twenty in one request and empties the
        // list.
        if (HiveReport.pendingEvents.size() >= 20)
            HiveReport.flushPendingEvents();
    }
}
