/*
 * Runnable that builds an event payload and sends it gzipped through AlgDataReporter. The payload
 * holds the event key, the time in seconds, fixed version and action codes, and the source uid,
 * and the store serializes it. When the event key is null or empty, nothing is sent.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatsSendTask implements Runnable {
    public final AlgDataReporter store;
    public final String eventKey;
    public final String fromUid;
    public StatsSendTask(AlgDataReporter store, String eventKey, String fromUid) {
        this.store = store;
        this.eventKey = eventKey;
        this.fromUid = fromUid;
    }

    @Override
    public void run() {
        AlgDataReporter.getLogTag();
        if (!TextUtils.isEmpty(eventKey)) {
            Map<String, Object> payload = new HashMap();
            payload.put("c", eventKey);
            payload.put("et", AlgDataReporter.currentTimeSeconds());
            payload.put("v", 1);
            payload.put("act", 7);
            payload.put("fuid", fromUid);
            AlgDataReporter.postGzipData(store.buildJsonString(payload, 1), 1);
        }
    }
}
