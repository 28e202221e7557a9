package app.rtc.internal.log;

import com.lanvitor.rtc.internal.src.Logging;

/**
 * Log lines of the RTC capture and render side, written through the engine's log.
 */
public class RtcLog {

    public static void log(String tag, String msg) {
        Logging.d(tag, msg);
    }
}
