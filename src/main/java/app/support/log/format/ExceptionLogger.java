package app.support.log.format;

import android.util.Log;

/**
 * Writes a caught exception to the log, with the parts of its message joined; the last part is
 * the tag.
 */
public class ExceptionLogger {

    public static void log(Throwable e, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            message.append(parts[i]);
        }
        String tag = parts.length > 0 ? String.valueOf(parts[parts.length - 1]) : "ExceptionLogger";
        Log.w(tag, message.toString(), e);
    }
}
