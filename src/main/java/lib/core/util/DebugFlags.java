package lib.core.util;

/**
 * Process-wide debug switches: enabled turns on the reporting of native crash dumps (off unless
 * set).
 */
public class DebugFlags {
    public static volatile boolean enabled;
}
