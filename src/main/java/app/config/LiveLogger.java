/*
 * Singleton text sink that forwards each message to the record library's live logger and drops any
 * Exception the logger throws, so callers never see it.
 */
package app.config;

import app.util.TextSink;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

public class LiveLogger implements TextSink {
    public static LiveLogger instance;

    public static synchronized LiveLogger getInstance() {
        if (instance == null) {
            instance = new LiveLogger();
        }
        return instance;
    }

    @Override public void log(String message) {
        try {
            KewlLiveLogger.log(message);
        } catch(Exception e) {}
    }
}
