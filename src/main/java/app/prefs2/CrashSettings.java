/*
 * Adapts the crash library's AppContext callbacks to this app. Identity values come from the
 * provider, either through a ProcessInfoSource cast or through the interface. Several flags and
 * version values are fixed constants. Crash times and the feedback interval are kept in
 * PrefsCache. The storage path comes from CrashHelper.getStorageDir, so both classes share one
 * crash directory.
 */
package app.prefs2;

import android.app.ActivityManager;
import android.content.Context;

import app.context.AppState;
import app.startup.task.ProcessInfoSource;
import crash.report.AppContext;

import java.util.Iterator;

/**
 * Supplies app details to the crash handler. Provider-backed values fall back to 0 or "" without a
 * provider. The provider is a ProcessInfoSource (CommonTask.cdumperProvider).
 */
public class CrashSettings extends AppContext {
    /**
     * Used by getProcessName and returned from getContext. It is set once by the constructor.
     */
    public Context context = null;
    public CrashHelper.ReportInfoProvider provider = null;

    public CrashSettings(Context context, CrashHelper.ReportInfoProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public int getAppType() {
        // The cast throws ClassCastException if the provider is not a ProcessInfoSource.
        return provider != null ? ((ProcessInfoSource) provider).getAppType() : 0;
    }

    @Override
    public void saveCrashTime(long time) {
        PrefsCache cache = PrefsCache.getInstance(AppState.getAppContext());
        long timeOne = cache.getLong("recent_crash_time_one", 0L);
        long timeTwo = cache.getLong("recent_crash_time_two", 0L);
        long timeThree = cache.getLong("recent_crash_time_three", 0L);
        if (timeOne <= timeTwo && timeOne <= timeThree) {
            // Each value is written both through the cache's editor and into the cache itself, the
            // same pair that saveFeedbackInterval uses.
            cache.editor.putLong("recent_crash_time_one", time);
            cache.put("recent_crash_time_one", time);
        } else if (timeTwo <= timeOne && timeTwo <= timeThree) {
            cache.editor.putLong("recent_crash_time_two", time);
            cache.put("recent_crash_time_two", time);
        } else {
            cache.editor.putLong("recent_crash_time_three", time);
            cache.put("recent_crash_time_three", time);
        }

    }

    @Override
    public void saveFeedbackInterval(long interval) {
        PrefsCache cache = PrefsCache.getInstance(AppState.getAppContext());
        cache.editor.putLong("CrashFeedbackInterval", interval);
        cache.put("CrashFeedbackInterval", interval);
    }

    @Override
    public String getAppName() {
        return provider != null ? ((ProcessInfoSource) provider).getAppName() : "";
    }

    @Override
    public int getVersionCode(Context context) {
        return 43920413;
    }

    @Override
    public String getProcessName() {
        Context appContext = context;
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) appContext.getSystemService("activity");
        if (manager != null && manager.getRunningAppProcesses() != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = manager.getRunningAppProcesses().iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info != null && info.pid == myPid) {
                    return info.processName;
                }
            }
            return "";
        }
        return "";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void onInit() {
    }

    @Override
    public String getChannel() {
        return provider != null ? ((ProcessInfoSource) provider).getChannel() : "";
    }

    @Override
    public String getDeviceId() {
        return provider != null ? ((ProcessInfoSource) provider).getDeviceId() : "";
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getVersionName() {
        return provider != null ? ((ProcessInfoSource) provider).getVersionName() : "";
    }

    @Override
    public String getProductId() {
        // Calls the interface method directly, so any ReportInfoProvider works here, unlike the
        // getters that cast.
        if (provider != null) {
            return provider.getPlatformId();
        } else {
            return "";
        }
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public String getStorageDir() {
        return CrashHelper.getStorageDir();
    }

    @Override
    public long getFeedbackInterval() {
        return PrefsCache.getInstance(AppState.getAppContext()).getLong("CrashFeedbackInterval", 0L);
    }

    @Override
    public String getUserId() {
        return provider != null ? provider.getUserId() : "";
    }

    @Override
    public String getFilePrefix() {
        return "crash_";
    }

    @Override
    public String getLogTag() {
        return "crash_live_tag";
    }

    @Override
    public String getExtraInfo() {
        if (provider != null) {
            return provider.getChannelV2();
        }
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "3.0";
    }

    @Override
    public boolean checkFlag(Context context, String pkg, String preferences) {
        return false;
    }

    @Override
    public int getSdkVersionCode() {
        return 43920413;
    }

    @Override
    public String getVersionFileName() {
        return "version.ini";
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    /**
     * Waits 1.5 s, then kills its own process. System.exit(10) runs only if killProcess returns.
     * An exception such as an interrupted sleep is printed, and the process keeps running.
     */
    @Override
    public void exitProcess() {
        try {
            Thread.sleep(1500L);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExit() {
    }
}
