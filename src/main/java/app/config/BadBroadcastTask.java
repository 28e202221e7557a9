/*
 * Runnable that reports a failure code for one client: when clientId is non-empty it fills a map
 * with the client id, the time in seconds from AlgDataReporter, version 1, action 9 and the code.
 * It passes that map to the reporter's buildJsonString with type 1 and hands the string to
 * postGzipData with type 1.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BadBroadcastTask implements Runnable {

    public final AlgDataReporter reporter;
    public final int badCode;
    public final String clientId;

    public BadBroadcastTask(AlgDataReporter reporter, int code, String clientId) {
        this.reporter = reporter;
        this.badCode = code;
        this.clientId = clientId;
    }

    @Override
    public void run() {
        AlgDataReporter.getLogTag();
        String badMessage = "postBadBroadcase...badc = " + this.badCode;

        // A null or empty client id sends nothing, so no report is ever posted without a "c"
        // value.
        if(  !TextUtils.isEmpty(this.clientId) ) {
            Map<String, Object> contentData = new HashMap<String, Object>();
            contentData.put( "c", this.clientId);
            contentData.put( "et", AlgDataReporter.currentTimeSeconds());
            contentData.put( "v", 1);
            contentData.put( "act", 9);
            contentData.put( "badc", this.badCode );

            String jsonPayload = reporter.buildJsonString(contentData, 1);

            AlgDataReporter.postGzipData(jsonPayload, 1);
        }
    }
}
