/*
 * Runnable that reports a schedule value for one channel: when the channel is non-empty it posts a
 * map of channel, time in seconds, version 1, action 5 and "sch". The map goes through the
 * reporter's buildJsonString with type 1, and the string goes to postGzipData with type 1.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ScheduleBroadcastTask implements Runnable {

    public final AlgDataReporter reporter;
    public final String channel;
    public final int schedule;

    public ScheduleBroadcastTask(AlgDataReporter reporter, String channel, int schedule) {
        this.reporter = reporter;
        this.channel = channel;
        this.schedule = schedule;
    }

    @Override
    public void run() {
        AlgDataReporter.getLogTag();


        // A null or empty channel skips the report entirely.
        if( !TextUtils.isEmpty(this.channel) ) {

            Map<String, Object> contentData = new HashMap<String, Object>();
            contentData.put( "c", this.channel);
            contentData.put( "et", AlgDataReporter.currentTimeSeconds());
            contentData.put( "v", 1);
            contentData.put( "act", 5);
            contentData.put( "sch", this.schedule);

            String jsonPayload = reporter.buildJsonString(contentData, 1);
            AlgDataReporter.postGzipData(jsonPayload, 1);
        }
    }
}
