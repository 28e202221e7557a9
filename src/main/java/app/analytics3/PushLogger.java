/*
 * Sends push debug messages to LogHelper under two fixed tags, one for GCM-style messages and one
 * general, through a lazily created shared instance without locking.
 */
package app.analytics3;

import com.ralviria.recordlib.service.util.LogHelper;

public class PushLogger {

    public static PushLogger instance = null;

    public static PushLogger getInstance() {
        if (instance == null) {
            instance = new PushLogger();
        }
        return instance;
    }

    public PushLogger() {
        long logId = System.currentTimeMillis() / 1000L;
    }

    public void logGcm(String message) {
        LogHelper.d("GCMlogCustom", message);
    }

    public void log(String message) {
        LogHelper.d("PushLog", message);
    }
}
