package app.startup.task;

import app.prefs2.CrashHelper;

/**
 * App details the crash settings read from their report-info provider.
 */
public interface ProcessInfoSource extends CrashHelper.ReportInfoProvider {
    int getAppType();

    String getAppName();

    String getChannel();

    String getDeviceId();

    String getVersionName();
}
