package app.startup.task;

/**
 * App details the crash settings read from their report-info provider.
 */
public interface ProcessInfoSource {
    int getAppType();

    String getAppName();

    String getChannel();

    String getDeviceId();

    String getVersionName();
}
