package crash.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import app.context.AppState;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * What the crash handler needs from the app (its dependence): the app's settings for crash
 * reports, which the subclass gives (a setting it does not give falls back to its other name or
 * a default), and facts about the device and the running app, read here.
 */
public abstract class AppContext {

    public abstract Context getContext();

    public abstract String getExtraInfo();

    public abstract String getVersionName();

    public abstract int getVersionCode(Context context);

    // Settings a subclass gives under one name or another; each falls back to its other name.

    public String getChannelId() {
        return "";
    }

    public String getChannel() {
        return getChannelId();
    }

    public String getProcName() {
        return "";
    }

    public String getProcessName() {
        return getProcName();
    }

    public String getStorageDir() {
        return new File(getContext().getFilesDir(), "crash").getPath();
    }

    public String getSavePath() {
        return getStorageDir();
    }

    public String getLogTag() {
        return "crash";
    }

    public String getLogTagName() {
        return getLogTag();
    }

    public String getFilePrefix() {
        return "crash";
    }

    public String getLogFileName() {
        return getFilePrefix();
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isDebugEnabled() {
        return isDebug();
    }

    public String getSdkVersion() {
        return "";
    }

    public int getSdkVersionCode() {
        return 0;
    }

    public int getAppVersionCode() {
        return getSdkVersionCode();
    }

    public String getExtraValue() {
        return "";
    }

    public String getUserId() {
        return getExtraValue();
    }

    public String getDeviceId() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public boolean isEnabled() {
        return true;
    }

    public void saveCrashTime(long time) {
    }

    public void setRecentCrashTime(long time) {
        saveCrashTime(time);
    }

    public long getFeedbackInterval() {
        return 0;
    }

    public long getLastCrashFeedbackTime() {
        return getFeedbackInterval();
    }

    public void saveFeedbackInterval(long interval) {
    }

    public void setLastCrashFeedbackTime(long time) {
        saveFeedbackInterval(time);
    }

    public void onInit() {
    }

    public void onCrashStart() {
        onInit();
    }

    public void onCrashEnd() {
    }

    public void onExit() {
    }

    public void onCrashRecover() {
        onExit();
    }

    public void exitProcess() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    public String getCrashId() {
        return "";
    }

    public String getEmptyString() {
        return "";
    }

    public String getExtraKey() {
        return "";
    }

    public String getReportUrl() {
        return "";
    }

    public String getUploadUrl() {
        return "";
    }

    public String getProductId() {
        return "";
    }

    public String getVersionFileName() {
        return "";
    }

    public boolean isMobileRoot2() {
        return false;
    }

    public boolean isUiProcess() {
        return true;
    }

    public boolean isSilent() {
        return false;
    }

    public boolean checkFlag(Context context, String pkg, String preferences) {
        return false;
    }

    public boolean shouldIgnoreCrash(Context ctx, String exceptionName, String exceptionMsg) {
        return false;
    }

    public int getDbVersion() {
        return 0;
    }

    public int getReservedInt() {
        return 0;
    }

    public int getAppType() {
        return 0;
    }

    public int getFlags() {
        return 0;
    }

    /** The folder crash files go under, ending in "/". */
    public String getRootDir() {
        String path = getSavePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public File getDataDir() {
        return new File(getSavePath());
    }

    public String getBuildTag() {
        return getVersionName() + "(" + getAppVersionCode() + ")";
    }

    public boolean isRooted() {
        return isMobileRoot2();
    }

    /** Whether an su binary is on the device. */
    public boolean hasSuAccess() {
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public String getSqliteVersion() {
        try (SQLiteDatabase db = SQLiteDatabase.create(null);
             Cursor cursor = db.rawQuery("select sqlite_version()", null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getRomInfo() {
        return Build.DISPLAY;
    }

    /** The signed-in user. */
    public String getLiveUid() {
        return getUserId();
    }

    public int getActivityCount() {
        List<Activity> activities = AppState.activities;
        return activities == null ? 0 : activities.size();
    }

    public String getForegroundActivity() {
        List<Activity> activities = AppState.activities;
        return activities == null || activities.isEmpty() ? ""
                : activities.get(activities.size() - 1).getClass().getName();
    }

    /** The open activities, oldest first. */
    public String getActivitySequence() {
        StringBuilder sb = new StringBuilder();
        List<Activity> activities = AppState.activities;
        if (activities != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    sb.append(activity.getClass().getSimpleName()).append('>');
                }
            }
        }
        return sb.toString();
    }

    /** The package of the home screen app. */
    public String getLauncher(Context context) {
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    public int getMsVersion() {
        return getReservedInt();
    }

    public String getAppName(Context context) {
        String name = getAppName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getDeviceId(Context context) {
        String given = getDeviceId();
        if (given != null && !given.isEmpty()) {
            return given;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public boolean isCrashLogEnabled() {
        return isEnabled();
    }

    public void setLastCrashTime(long time) {
        setRecentCrashTime(time);
    }

    public void onCrashSaved() {
        onCrashEnd();
    }

    public long getLastReportTime() {
        return getLastCrashFeedbackTime();
    }

    public void setLastReportTime(long time) {
        setLastCrashFeedbackTime(time);
    }

    /**
     * Sends a crash to the report server; the crash stays in its file on this device (no server
     * is called), so false.
     */
    public boolean reportCrash(Context context, String deviceInfo, String dumpKey) {
        return false;
    }

    public void onBeforeExit() {
        onCrashRecover();
    }

    public void exitApp() {
        exitProcess();
    }
}
