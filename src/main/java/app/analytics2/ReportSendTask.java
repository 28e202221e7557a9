/*
 * Runnable that copies a HiveReport's values, minus "data" and an unrequested "uptime2", into a
 * map and passes it with the event name to SensorsTracker.
 */
package app.analytics2;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportSendTask implements Runnable {
    public final HiveReport report;

    public ReportSendTask(HiveReport _report) {
        report = _report;
    }

    @Override
    public void run() {
        Map<String, Object> map = new HashMap<String, Object>();
        ContentValues array = HiveReport.getPendingValues(report);
        for (Map.Entry<String, Object> entry : array.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.equals(key, "data")) {
                continue;
            }
            if (TextUtils.equals(key, "uptime2") && !report.includeUptime2) {
                continue;
            }
            map.put(key, value);
        }
        SensorsTracker tracker =  new SensorsTracker(report.eventName, map);
        // flushSync, read when the task runs, picks trackAndFlush over track2; unlike the cache
        // task, no "data_type" key is added.
        if (report.flushSync) {
            tracker.trackAndFlush();
        } else {
            tracker.track2();
        }
    }

}
