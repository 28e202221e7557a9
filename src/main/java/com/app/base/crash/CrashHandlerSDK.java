/*
 * Holds crash-reporting settings in a single enum instance and hands them to CrashHandler through
 * the inner CrashConfig. Callers chain the setters, each of which stores one field and returns the
 * instance, and then call init. init installs a CrashConfig, opens the "crash_sp" preferences and
 * starts CrashHandler. CrashConfig reads the INSTANCE fields whenever a getter is called, so
 * values set after init are still seen. The channel id, crash id and data version getters throw
 * while those values are unset; the other getters fall back to fixed values.
 */
package com.app.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import crash.report.AppContext;
import crash.report.CrashHandler;
import app.log.prefs.PrefsState;

public enum CrashHandlerSDK {

    INSTANCE;

    private CrashHandlerSDK() {
    }

    /**
     * Null until init or setCrashId runs; getCrashId rejects both null and empty values.
     */
    public String CrashId = null;
    /**
     * -1 means unset, which makes getAppVersionCode query the package manager instead.
     */
    public int VerCode = -1;
    public String ChannelId = null;
    public boolean isMobileRoot = false;
    public String procName = "";
    public boolean isUIProcess = true;
    public String savePath = null;
    public String logFileName = null;
    public String logTagName = null;
    /**
     * Any negative value counts as unset for getDbVersion.
     */
    public int dbVer = -1;

    public void init(Context ctx, String CrashKey) {
        CrashHandler.dependence = new CrashConfig(ctx.getApplicationContext());
        long now = System.currentTimeMillis();
        // Mode 0 is Context.MODE_PRIVATE; these preferences back the crash-time and feedback-time
        // methods in CrashConfig.
        PrefsState.preferences = ctx.getApplicationContext().getSharedPreferences("crash_sp", 0);
        // Keeps an existing non-zero lastTime, so repeated init calls do not reset it.
        if (PrefsState.lastTime == 0L) {
            PrefsState.lastTime = now;
        }
        // The crash id is stored before CrashHandler is initialized, so getCrashId can already
        // return it during that call.
        setCrashId(CrashKey);
        CrashHandler.getInstance().init(ctx.getApplicationContext());
    }

    public CrashHandlerSDK setCrashId(String CrashKey) {
        CrashId = CrashKey;
        return this;
    }

    public CrashHandlerSDK setVersionCode(int vc) {
        VerCode = vc;
        return this;
    }

    public CrashHandlerSDK setChannelIdString(String channelId) {
        ChannelId = channelId;
        return this;
    }

    public CrashHandlerSDK isMobileRoot(boolean isroot) {
        isMobileRoot = isroot;
        return this;
    }

    public CrashHandlerSDK setProcName(String name) {
        procName = name;
        return this;
    }

    public CrashHandlerSDK IsUIProcess(boolean isUI) {
        isUIProcess = isUI;
        return this;
    }

    public CrashHandlerSDK setFileSavePath(String path) {
        savePath = path;
        return this;
    }

    public CrashHandlerSDK setLogFileName(String log) {
        logFileName = log;
        return this;
    }

    public CrashHandlerSDK setLogTagName(String tag) {
        logTagName = tag;
        return this;
    }

    public CrashHandlerSDK setDataVersionInt(int dbVersion) {
        dbVer = dbVersion;
        return this;
    }


    /**
     * Non-static inner class; every getter reads INSTANCE rather than keeping copies, so later
     * setter calls change what it reports.
     */
    public class CrashConfig extends AppContext {
        public Context appContext = null;

        public CrashConfig(Context appContext) {
            this.appContext = appContext.getApplicationContext();
        }

        @Override
        public Context getContext() {
            return appContext;
        }


        @Override
        public String getChannelId() {
            if (INSTANCE.ChannelId == null) {
                // Unchecked exception carrying a setup hint, thrown on every call until a channel
                // id is set.
                throw new RuntimeException("\n call CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
            }
            return INSTANCE.ChannelId;
        }

        @Override
        public String getCrashId() {
            // Thrown as an Error rather than an Exception, so a catch (Exception) around the
            // caller does not stop it.
            if (TextUtils.isEmpty(INSTANCE.CrashId)) {
                throw new Error("\n call CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
            } else {
                return INSTANCE.CrashId;
            }
        }

        @Override
        public int getAppVersionCode() {
            if (INSTANCE.VerCode == -1) {
                // Example: with VerCode left at -1, the installed package's versionCode is
                // returned, or -1 again if the lookup fails.
                return getVersionCode(appContext);
            } else {
                return INSTANCE.VerCode;
            }
        }

        @Override
        public String getSavePath() {
            // Null and empty both select the default path; the same rule applies to the log file
            // and tag names below.
            return TextUtils.isEmpty(INSTANCE.savePath) ? "/sdcard/cm_crash_demo/" : INSTANCE.savePath;
        }

        @Override
        public String getLogFileName() {
            return TextUtils.isEmpty(INSTANCE.logFileName) ? "crash_demo" : INSTANCE.logFileName;
        }

        @Override
        public String getLogTagName() {
            return TextUtils.isEmpty(INSTANCE.logTagName) ? "crash_demo_tag" : INSTANCE.logTagName;
        }

        @Override
        public boolean isUiProcess() {
            return INSTANCE.isUIProcess;
        }

        // return if mobile is rooted
        @Override
        public boolean isMobileRoot2() {
            return INSTANCE.isMobileRoot;
        }

        @Override
        public String getProcName() {
            return INSTANCE.procName;
        }

        @Override
        public int getDbVersion() {
            // Zero is accepted; only a value below zero, such as the initial -1, throws.
            if (INSTANCE.dbVer < 0) {
                throw new Error("\n call CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
            } else {
                return INSTANCE.dbVer;
            }
        }


        @Override
        public boolean shouldIgnoreCrash(Context ctx, String exceptionName, String exceptionMsg) {
            return false;
        }

        @Override
        public String getReportUrl() {
            return "";
        }

        @Override
        public String getUploadUrl() {
            return "";
        }

        @Override
        public String getExtraInfo() {
            return "";
        }

        @Override
        public String getExtraKey() {
            return "";
        }

        @Override
        public String getExtraValue() {
            return "";
        }

        @Override
        public String getVersionName() {
            return "3.0";
        }

        @Override
        public int getReservedInt() {
            return 0;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public void setRecentCrashTime(long time) {
            // apply() writes asynchronously; this method and the feedback-time methods use the
            // preferences assigned in init, so init must run first.
            PrefsState.preferences.edit().putLong("RecentCrashTime", time).apply();
        }

        @Override
        public void onCrashStart() {
        }

        @Override
        public void onCrashEnd() {
        }

        @Override
        public void onCrashRecover() {
        }

        @Override
        public long getLastCrashFeedbackTime() {
            return PrefsState.preferences.getLong("LastCrashFeedbackTime", 0L);
        }

        @Override
        public void setLastCrashFeedbackTime(long l) {
            PrefsState.preferences.edit().putLong("LastCrashFeedbackTime", l).apply();
        }

        @Override
        public String getEmptyString() {
            return "";
        }


        @Override
        public int getVersionCode(Context context) {
            // The package name comes from the context itself, so this queries the calling app's
            // own package.
            ComponentName comp = new ComponentName(context, context.getClass());
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                return pinfo.versionCode;
            } catch (Exception ignored) {
            }
            // Any lookup failure, including an unknown package, yields -1.
            return -1;
        }
    }
}
