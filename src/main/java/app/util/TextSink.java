package app.util;

/**
 * AppState casts its instance to LiveLogger, so implementations must be that type too.
 */
public interface TextSink {
    /** Writes one line to the log. */
    void log(String message);
}
