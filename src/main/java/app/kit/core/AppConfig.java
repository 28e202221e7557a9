package app.kit.core;

/**
 * Settings of the upload queue: whether uploads run, after how many failures they stop (negative:
 * never) and past how many failures they go on without a connected network (0 or less: always).
 */
public class AppConfig {
    public boolean uploadEnabled;
    public int maxRetries;
    public int retryThreshold;
}
