package app.util;

/**
 * AppState casts its instance to LiveLogger, so implementations must be that type too.
 */
public interface TextSink {}
