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
 * reports, given by the subclass, and facts about the device and the running app, read here.
 */
public abstract class AppContext {

    public abstract Context getContext();

    public abstract String getChannelId();

    public abstract String getCrashId();

    public abstract String getEmptyString();

    public abstract String getExtraInfo();

    public abstract String getExtraKey();

    public abstract String getExtraValue();

    public abstract String getLogFileName();

    public abstract String getLogTagName();

    public abstract String getProcName();

    public abstract String getReportUrl();

    public abstract String getSavePath();

    public abstract String getUploadUrl();

    public abstract String getVersionName();

    public abstract boolean isDebugEnabled();

    public abstract boolean isMobileRoot2();

    public abstract boolean isUiProcess();

    public abstract boolean shouldIgnoreCrash(Context ctx, String exceptionName, String exceptionMsg);

    public abstract int getAppVersionCode();

    public abstract int getDbVersion();

    public abstract int getReservedInt();

    public abstract int getVersionCode(Context context);

    public abstract long getLastCrashFeedbackTime();

    public abstract void onCrashEnd();

    public abstract void onCrashRecover();

    public abstract void onCrashStart();

    public abstract void setLastCrashFeedbackTime(long l);

    public abstract void setRecentCrashTime(long time);

    /** The folder crash files go under, ending in "/". */
    public String getRootDir() {
        String path = getSavePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public File getDataDir() {
        return new File(getSavePath());
    }

    public String getProcessName() {
        return getProcName();
    }

    public String getChannel() {
        return getChannelId();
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

    /** The signed-in user, as the app's extra crash value. */
    public String getLiveUid() {
        return getExtraValue();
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
            for (Activity activity : activities) {
                sb.append(activity.getClass().getSimpleName()).append('>');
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
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public boolean isCrashLogEnabled() {
        return true;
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
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
