/*
 * Tracks every activity of the process and turns that into session timing and launch and activity
 * reports, and also bootstraps the process at start-up. Three structures share the activity state:
 * localStack holds live activities in order with the top one last, watchedMap holds each
 * activity's current state code (1 started, 2 resumed, 3 stopped), and activityList is an
 * append-only history of ActivityRecord entries. A session starts when the first activity resumes
 * while none is resumed, and it ends in onActivityStopped when none is left in state 2. onCreate
 * works out which process it runs in, wires global hooks and runs the start-up tasks, deferring
 * part of them until an authorization broadcast arrives.
 */
package com.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.H5TransActivity;
import com.app.live.activity.SplashActivity;
import com.app.live.activity.VideoListActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.notification.NotificationCommonAct;
import com.app.user.HomePageFra;
import com.app.util.PermissionUtil;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

import app.core.LetterServiceImpl;
import app.core.SessionUtil;
import app.letter.chat.LetterChatHelper;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.jsbridge.batch.HttpBatchQueue;
import app.jsbridge.batch.BatchQueue;
import lib.base.host.api.AppRuntime;
import app.navigation.ServiceLocator;
import app.network.dns.DnsPrefetcher;
import app.analytics.KewlReport;
import app.analytics.KewlReport;
import app.analytics2.HiveReport;
import app.analytics2.ReportUtils;
import app.riskcontrol.RiskActivityCallbacks;
import app.live.zego.LiveRoomManager;
import app.prefs2.ConfigHolder;
import app.prefs2.PrefsCache;
import lib.base.runtime.ProcessFlags;
import app.startup.AppStartUpManager;
import lib.base.system.device.ProcessUtils;
import app.net.callback.ScreenUtils2;
import app.task.ThreadPool;
import app.context.AppState;
import app.prefs.KvStore;
import app.util.HashUtils;
import app.util.NtpClock;
import app.util.ThreadHandlers;
import b.a.a.config.ConfigManager;
import app.api.SessionManager;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.config.AppSwitches;
import app.config.LiveLogger;
import app.config.LocaleInfo;
import app.config.ChatWindowHost;
import app.config.AppUtils;
import app.config.WebViewInterceptor;
import app.log2.CommonStrings;

public class BloodEyeApplication extends Application implements AppRuntime.Listener {
    /**
     * Set in the constructor, so it is usable from the moment the framework creates the
     * application; the stop callback and the process-name fallback read it.
     */
    public static BloodEyeApplication instance;
    public static long sLaunchTime;
    public static long sResumeTime;
    /**
     * Minimum gap in milliseconds between active-status reports on resume: 1800000 ms is 30
     * minutes, and 0 in debug makes every resume report. onCreate recomputes it after forcing
     * debug off.
     */
    public static long interval = (ShareSwitches.debug ? 0 : 1800000);
    /**
     * Walked by onTrimMemory only when sIsTrim is true, so it must hold a list before that flag is
     * set.
     */
    public static ArrayList<MemoryTrimmable> memoryTrimmables = null;
    public static boolean sIsTrim = false;
    /**
     * Display size in pixels, measured at start-up.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Length in milliseconds of the last foreground session, computed in onActivityStopped as now
     * minus lastTs.
     */
    public long duration;
    /**
     * -1 is the value isInstallPending checks for; it is written only through setUpgradeState.
     */
    public int upState;
    /**
     * Per-process id, generated once in onCreate from an MD5 of the build fingerprint plus
     * nanoTime.
     */
    public String oneshotId;
    /**
     * Time of the last active-status report; onActivityResumed compares it with interval to
     * throttle reports.
     */
    public long lastTsActive;
    /**
     * Activity to state code (1 started, 2 resumed, 3 stopped), removed on destroy. It is a
     * concurrent map because countActivitiesInState iterates it while the lifecycle hooks write to
     * it.
     */
    public Map<Activity, Integer> watchedMap = new ConcurrentHashMap();
    /**
     * Construction time of the application; getAppStartTime returns it.
     */
    public long timestamp = System.currentTimeMillis();
    /**
     * Lets the authorization receiver run its start-up tasks only on the first broadcast.
     */
    public boolean authorizeReceived = false;
    /**
     * Start of the current foreground session, set when an activity resumes while no other is in
     * state 2.
     */
    public long lastTs = 0;
    /**
     * Live activities in insertion order, with the last element the top. Every access locks on the
     * list itself, and onCreate also publishes it as AppState.activities.
     */
    public ArrayList<Activity> localStack = new ArrayList();
    /**
     * History of start, destroy and stop events. Entries are only appended or updated in place
     * here and are matched by activity hashCode.
     */
    public LinkedList<ActivityRecord> activityList = new LinkedList();

    /**
     * One history entry: state 1 means started, 2 destroyed, 3 stopped after being destroyed, and
     * 4 stopped before being destroyed. duration is filled in only on destroy, as now minus
     * timeStart.
     */
    public static class ActivityRecord {
        public int state;
        public int activityHash;
        public int source;
        public String activityName;
        public long timeStart;
        public long duration;

        public ActivityRecord() {
            this.activityName = "";
            this.timeStart = System.currentTimeMillis();
            this.duration = 0;
        }
    }

    static {
        System.currentTimeMillis();
    }

    public BloodEyeApplication() {
        instance = this;
    }


    public void recordActivityStop(Activity act, int source) {
        // State 3 makes recordActivityState update the newest matching record to 3 or 4, depending
        // on whether it was already destroyed.
        recordActivityState(act, 3, source);
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            LocaleInfo.refreshLocale();
            LocaleInfo.buildDebugInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
        // MultiDex needs the attached base context, so it runs after super.attachBaseContext. A
        // failure in the locale setup above is only logged and does not stop the attach.
        MultiDex.install(this);
    }

    /**
     * An empty watchedMap means no activity was alive, so this start brings the app back: it
     * resets lastTsActive and posts an active-status report on the IO thread before the activity
     * is tracked as state 1.
     */
    public void onActivityStarted(Activity activity, int variant) {
        if(this.watchedMap.size() == 0) {
            this.lastTsActive = System.currentTimeMillis();
            ThreadHandlers.postIo(new Runnable() {
                public void run() {
                    NotiShowConfig.reportActiveStatus();
                }
            });
        }

        this.addToStack(activity);
        this.watchedMap.put(activity, 1);
        this.recordActivityState(activity, 1, variant);
    }

    /**
     * Untracks the activity. When it was the last one, it flushes the pending data, drops the home
     * page cache for category "1" and clears isLoaded so the next launch reloads it. Then it
     * records state 2 in the history.
     */
    public void onActivityDestroyed(Activity activity, int source) {
        this.removeFromStack(activity);
        this.watchedMap.remove(activity);
        if(this.watchedMap.isEmpty()) {
            new AlgDataReporter().postAllData("");
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            dataMgr.homePageCaches.remove("1");
            dataMgr.removeCategory("1");
            HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
            ThreadHandlers.postIo(new Runnable() {
                public void run() {
                    HiveReport.flushPendingEvents();
                }
            });
        }

        this.recordActivityState(activity, 2, source);
        ActivityManager mgr = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        // A static mContext in the ActivityManager may still point at the destroyed activity; clear it.
        try {
            Field field = mgr.getClass().getDeclaredField("mContext");
            int mod = field.getModifiers();
            // OR-ing in STATIC leaves the value unchanged only when the STATIC bit is already set,
            // so only a static field is read and cleared with a null receiver.
            if((mod | Modifier.STATIC) == mod) {
                field.setAccessible(true);
                if(field.get(null) == activity) {
                    field.set(null, null);
                }
            }

            // Returns after the cleanup; each reflection failure below is only logged, so destroy
            // handling never throws from here.
            return;
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fully qualified class name of the last element in localStack, or "" when no
     * activity is live.
     */
    public String getTopActivityName() {
        synchronized(this.localStack) {
            if(this.localStack.size() == 0) {
                return "";
            }

            return this.localStack.get(this.localStack.size() - 1).getClass().getName();
        }
    }

    /**
     * Updates activityList for one event. State 1 always appends a new record stamped with the
     * current time. States 2 and 3 search from the newest record back for the same hashCode and
     * update only the first match, appending a fresh record when none matches. For example, start
     * A at t=1000 and destroy it at t=5000: its record becomes state 2 with duration 4000, and a
     * later stop turns it into state 3.
     */
    public final void recordActivityState(Activity act, int state, int source) {
        if(act == null) {
            return;
        }

        ActivityRecord activity = new ActivityRecord();
        activity.activityName = act.getClass().getSimpleName();
        activity.state = state;
        activity.activityHash = act.hashCode();
        activity.source = source;
        int index;
        if(state != 1) {
            if(state != 2) {
                if(state == 3) {
                    int size = this.activityList.size();
                    if(size > 0) {
                        index = 0;
                        for(int i = size - 1; i >= 0; --i) {
                            ActivityRecord activity1 = this.activityList.get(i);
                            if(activity1.activityHash == activity.activityHash) {
                                // A record already destroyed becomes 3 when it stops; any other
                                // state means the stop came first and becomes 4.
                                if(activity1.state == 2) {
                                    activity1.state = 3;
                                } else {
                                    activity1.state = 4;
                                }

                                index = 1;
                                break;
                            }
                        }

                        if(index == 0) {
                            this.activityList.add(activity);
                        }
                    } else {
                        this.activityList.add(activity);
                    }
                }
            } else {
                int size = this.activityList.size();
                if(size > 0) {
                    index = 0;
                    for(int i = size - 1; i >= 0; --i) {
                        ActivityRecord activity2 = this.activityList.get(i);
                        if(activity2.activityHash == activity.activityHash) {
                            activity2.state = activity.state;
                            activity2.duration = System.currentTimeMillis() - activity2.timeStart;
                            index = 1;
                            break;
                        }
                    }

                    if(index == 0) {
                        this.activityList.add(activity);
                    }
                } else {
                    this.activityList.add(activity);
                }
            }
        } else {
            activity.timeStart = System.currentTimeMillis();
            this.activityList.add(activity);
        }
    }

    /**
     * Appends each history record as name, source, state and duration joined by commas, with ";"
     * before every record but the first. It then adds the current tab and home page id, for
     * example "SplashActivity,0,2,1500;MainActivity,0,1,0,tab=...,homepageID=...".
     */
    public String buildActivityReport() {
        String res = "";
        for(int i = 0; i < this.activityList.size(); ++i) {
            ActivityRecord record = this.activityList.get(i);
            if(record != null) {
                res = CommonStrings.startBuilder(res).append(i != 0 ? ";" : "").append(record.activityName).append(",").append(record.source).append(",").append(record.state).append(",").append(record.duration).toString();
            }
        }

        res = CommonStrings.concatBuilder(res, ",tab=").append(VideoListActivity.currentTag).append(",homepageID=").append(HomePageFra.sHomePageId).toString();
        return res;
    }

    /**
     * Counts resumed activities on the calling thread before posting, but reads the stack size
     * later on the IO thread, where it may have changed. Nothing is posted unless no activity was
     * resumed. A stack of one is the first-activity case, where Splash without a package gives
     * code 3, Splash carrying the app's own package 9, H5TransActivity 7, notifications 5 and
     * anything else 102. With more activities on the stack, the codes are 102, 8, 6 and 102.
     */
    public void reportActivityLaunch(final Activity act) {
        final int activeCnt = this.countActivitiesInState(2);
        ThreadHandlers.postIo(new Runnable() {
            public void run() {
                int ssize = BloodEyeApplication.this.getStackSize();
                if(activeCnt == 0) {
                    if(ssize == 1) {
                        if(act instanceof SplashActivity) {
                            Intent i = act.getIntent();
                            if(i != null) {
                                String pkg = i.getPackage();
                                if(pkg == null) {
                                    new AlgDataReporter().postActive2(2, 3, 0);
                                } else if(TextUtils.equals(SupportHelper.getAppPackage(), pkg)) {
                                    new AlgDataReporter().postActive2(2, 9, 0);
                                }
                            }
                        } else if(act instanceof H5TransActivity) {
                            new AlgDataReporter().postActive2(2, 7, 0);
                        } else if(act instanceof NotificationCommonAct) {
                            new AlgDataReporter().postActive2(2, 5, 0);
                        } else {
                            new AlgDataReporter().postActive2(2, 102, 0);
                        }
                    } else {
                        if(act instanceof SplashActivity) {
                            Intent i = act.getIntent();
                            if(i != null) {
                                String pkg = i.getPackage();
                                if(TextUtils.equals(SupportHelper.getAppPackage(), pkg)) {
                                    new AlgDataReporter().postActive2(2, 102, 0);
                                }
                            }
                        } else if(act instanceof H5TransActivity) {
                            new AlgDataReporter().postActive2(2, 8, 0);
                        } else if(act instanceof NotificationCommonAct) {
                            new AlgDataReporter().postActive2(2, 6, 0);
                        } else {
                            new AlgDataReporter().postActive2(2, 102, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * The contains check keeps an activity that restarts after a stop from being listed twice.
     */
    public void addToStack(Activity activity) {
        synchronized(this.localStack) {
            if(!this.localStack.contains(activity)) {
                this.localStack.add(activity);
            }
        }
    }

    /**
     * Returns -1 for an activity that was never started or is already destroyed.
     */
    public int getActivityState(Activity activity) {
        Integer state = this.watchedMap.get(activity);
        if(state == null) {
            return -1;
        }
        return state;
    }

    public long getAppStartTime() {
        return this.timestamp;
    }

    /**
     * Copies the matches while holding the lock, so callers can iterate the result without it.
     * simpleName must not be null, because equals is called on it.
     */
    public ArrayList<Activity> findActivitiesBySimpleName(String simpleName) {
        ArrayList<Activity> activities = new ArrayList();
        synchronized(this.localStack) {
            Iterator<Activity> iterator = this.localStack.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }
                Activity activity = iterator.next();
                if(simpleName.equals(activity.getClass().getSimpleName())) {
                    activities.add(activity);
                }
            }
        }
        return activities;
    }

    public long getSessionStartTime() {
        return this.lastTs;
    }

    public String getOneshotId() {
        CommonStrings.startBuilder("mOneshotId===============").append(this.oneshotId).toString();
        return this.oneshotId;
    }

    public long getUpgradeTime() {
        // Reads from the "install_info" store and returns 0 when no upgrade time was ever written.
        return KvStore.openNamed(this, "install_info").mmkv.getLong("upgrade_time", 0);
    }

    public boolean isInstallPending() {
        return this.upState == -1;
    }

    public boolean isUserFlagSet() {
        return PrefsCache.getInstance(this).isNewUser();
    }

    /**
     * Marks the activity stopped and commits preferences on a pool thread. Because this activity
     * is now 3, a zero count of state 2 means the last visible activity has gone, and the session
     * end is reported.
     */
    public void onActivityStopped(final Activity activity) {
        LogHelper.d("BloodEyeApplication", CommonStrings.startBuilder("ActivityOnStop act = ").append(activity.getClass().getSimpleName()).toString());
        this.watchedMap.put(activity, 3);
        ThreadPool.execute2(new Runnable() {
            public void run() {
                PrefsCache.getInstance(BloodEyeApplication.instance).commit();
            }
        });
        if(this.countActivitiesInState(2) == 0) {
            // For example, lastTs 10000 and now 70500 give a duration of 60500 ms, which reaches
            // postActive2 below as 60 seconds.
            this.duration = System.currentTimeMillis() - this.lastTs;
            boolean isLogin = UserSession.AccountManagerHolder.isLoggedIn();
            KewlReport kewlReport = new KewlReport("kewl_2");
            long length = this.duration;
            kewlReport.values.put("length", Long.valueOf(length));
            // Login type 1 means logged in and 2 means not; when logged out, uid is sent as "".
            int loginType = isLogin ? 1 : 2;
            kewlReport.values.put("logintype2", Integer.valueOf(loginType));
            String uid;
            if(isLogin) {
                uid = UserSession.AccountManagerHolder.getUid();
            } else {
                uid = "";
            }
            kewlReport.putSanitizedString("uid", uid == null ? "" : uid);
            kewlReport.flush();
            byte type = ReportUtils.lastState;
            // The int cast keeps the value exact only for sessions shorter than Integer.MAX_VALUE
            // ms, about 24.8 days.
            int lengthValue = (int)this.duration;
            if(UserSession.AccountManagerHolder.getAccount() != null) {
                Context context = AppState.getAppContext();
                boolean isFirstOpen = PrefsCache.getInstance(context).isFirstToOpen();
                boolean isNotifiOpended = PrefsCache.getInstance(context).isNotifiOpened();
                boolean isNotifiBlockTime = PrefsCache.getInstance(context).isNotifiBlockTime();
                boolean isNotifiBlockUser = PrefsCache.getInstance(context).isNotifiBlockUser();
                boolean systemOpended = PermissionUtil.isNotificationEnabled();
                int vip = UserSession.AccountManagerHolder.getAccount().isVip;
                HiveReport hiveReport = HiveReport.createHiveReportQuiet("lm_active_length");
                // flushSync is set on this report; each flag below is encoded as 1 for true and 2
                // for false.
                hiveReport.flushSync = true;
                hiveReport.values.put("scene", Byte.valueOf(type));
                hiveReport.values.put("is_first", Byte.valueOf((byte)(isFirstOpen ? 1 : 2)));
                hiveReport.values.put("notice", Byte.valueOf((byte)(isNotifiOpended ? 1 : 2)));
                hiveReport.values.put("nodisturb", Byte.valueOf((byte)(isNotifiBlockTime ? 1 : 2)));
                hiveReport.values.put("stranger", Byte.valueOf((byte)(isNotifiBlockUser ? 1 : 2)));
                hiveReport.values.put("system", Byte.valueOf((byte)(systemOpended ? 1 : 2)));
                hiveReport.values.put("vip", Byte.valueOf((byte)(vip == 1 ? 1 : 2)));
                CommonStrings.putLengthAndReport(lengthValue, hiveReport.values, "length", hiveReport);
                // After the first session that ends with privacy authorized, first_to_open is
                // written false, so is_first reports 2 from then on.
                if(isFirstOpen && SupportHelper.isPrivacyAuthorized()) {
                    PrefsCache prefsCache = PrefsCache.getInstance(context);
                    boolean firstToOpen = !isFirstOpen;
                    CommonStrings.putBooleanAndNotify(prefsCache.store, "first_to_open", firstToOpen, firstToOpen, prefsCache, "first_to_open");
                }
            }

            new AlgDataReporter().postActive2(3, -1, ((int)(this.duration / 1000)));
            new AlgDataReporter().postAllData("ActivityOnStop。。");
        }
    }

    /**
     * When the stack empties because a non-splash activity left, it asks for a process-wide memory
     * trim. Removing a SplashActivity last does not trigger it.
     */
    public void removeFromStack(Activity activity) {
        synchronized(this.localStack) {
            this.localStack.remove(activity);
            if(this.localStack.size() == 0 && (activity == null || !(activity instanceof SplashActivity))) {
                this.trimProcessMemory();
            }
        }
    }

    /**
     * Returns null when no activity is live; otherwise the most recently added one.
     */
    public Activity getTopActivity() {
        synchronized(this.localStack) {
            if(this.localStack.size() == 0) {
                return null;
            }

            return this.localStack.get(this.localStack.size() - 1);
        }
    }

    /**
     * Compares canonical class names and scans the whole list even after a match. Anonymous
     * classes have no canonical name, so they never match.
     */
    public boolean hasActivity(String activityCanonicalName) {
        boolean hasActivity = false;
        synchronized(this.localStack) {
            Iterator<Activity> iterator = this.localStack.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }
                Activity activity = iterator.next();
                if(activityCanonicalName.equals(activity.getClass().getCanonicalName())) {
                    hasActivity = true;
                }
            }
        }
        return hasActivity;
    }

    public int getStackSize() {
        synchronized(this.localStack) {
            return this.localStack.size();
        }
    }

    // Asks the activity thread through reflection to trim memory at level 80.
    public void trimProcessMemory() {
        try {
            Class<?> mATClass = Class.forName("android.app.ActivityThread");
            Class<?> mAppThreadClass = Class.forName("android.app.IApplicationThread");
            Method mCurrentActivityThreadMethod = mATClass.getMethod("currentActivityThread");
            Method mGetAppThreadMethod = mATClass.getMethod("getApplicationThread");
            Object at = mCurrentActivityThreadMethod.invoke(null);
            Object appThread = mGetAppThreadMethod.invoke(at);
            // 80 equals ComponentCallbacks2.TRIM_MEMORY_COMPLETE, so onTrimMemory below receives
            // it and, when sIsTrim is set, trims the registered trimmables with the background
            // low-memory type. Any reflection failure is swallowed.
            mAppThreadClass.getMethod("scheduleTrimMemory", Integer.TYPE).invoke(appThread, 80);
        }
        catch(Throwable ignored) {
        }
    }

    /**
     * When no other activity is resumed, this resume opens a session and sets lastTs. Separately,
     * an active-status report goes out at most once per interval; with lastTsActive still 0, the
     * first resume always reports.
     */
    public void onActivityResumed(Activity activity) {
        if(this.countActivitiesInState(2) == 0) {
            this.lastTs = System.currentTimeMillis();
        }

        this.watchedMap.put(activity, 2);
        if(System.currentTimeMillis() - this.lastTsActive >= interval) {
            ThreadHandlers.postIo(new Runnable() {
                public void run() {
                    NotiShowConfig.reportActiveStatus();
                }
            });
            this.lastTsActive = System.currentTimeMillis();
        }
    }

    /**
     * Reads each value back from the map, and a null value is skipped because the activity may
     * have been removed since the key set was taken. An exception mid-scan is logged and the
     * partial count is returned.
     */
    public int countActivitiesInState(int state) {
        Set<Activity> activities = this.watchedMap.keySet();
        int cnt = 0;
        if(activities != null) {
            try {
                if(activities.size() > 0) {
                    Iterator<Activity> iterator = activities.iterator();
                    while(true) {
                        if(!iterator.hasNext()) {
                            break;
                        }
                        Activity act = iterator.next();
                        Integer lever = this.watchedMap.get(act);
                        if(lever != null && lever.intValue() == state) {
                            ++cnt;
                        }
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return cnt;
    }

    /**
     * AppRuntime calls these after onCreate registers this object as its listener.
     */
    @Override
    public String getAppFlavor() {
        return SupportHelper.getDefaultFlavor();
    }

    @Override
    public boolean isDebugEnabled() {
        return ShareSwitches.debug;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Tablets and foldables re-measure the screen and post the new configuration on the
        // default EventBus before the framework callback runs.
        if(ScreenUtils2.isTablet() || ScreenUtils2.isFoldScreen()) {
            ScreenUtils2.init();
            EventBus.getDefault().post(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        LogHelper.d("BloodEyeApplication", "onConfigurationChanged newConfig = "+newConfig + "  Build.MODEL:  "+Build.MODEL);
        LocaleInfo.refreshLocale();
        // Only a real language change raises the flag for CommonsSDK; other configuration changes
        // leave it alone.
        if(LocaleInfo.languageChanged) {
            CommonsSDK.languageChanged = true;
        }
    }

    @Override
    public void onCreate() {
        boolean disabled;
        int mode;
        // When required splits are missing, Play Core disables the app, and the whole start-up,
        // including super.onCreate, is skipped.
        if(MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return;
        }
        super.onCreate();
        CommonStrings.startBuilder("onCreate = ").append(Log.getStackTraceString(new Throwable())).toString();
        // Debug is forced off here, so interval is recomputed to the 30-minute value.
        ShareSwitches.debug = ShareSwitches.enabled = false;
        interval = (ShareSwitches.debug ? 0 : 1800000);
        if(TextUtils.isEmpty(this.oneshotId)) {
            StringBuilder sb = new StringBuilder();

            try {
                sb.append(Build.FINGERPRINT);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            // Adding nanoTime to the fingerprint makes each process start produce a different id
            // on the same build.
            this.oneshotId = HashUtils.md5(sb.append(System.nanoTime()).toString());
            CommonStrings.startBuilder("mOneshotId===============").append(this.oneshotId).toString();
        }

        KvStore.initLogging(this);
        HttpManager.getInstance().registerListener(new BatchQueue());
        HttpManager.getInstance().setWorkerListener(new HttpBatchQueue());

        // These static hooks are installed before the start-up tasks run further down.
        AppRuntime.getInstance().listener = this;
        AppState.application = this;
        AppState.context = this;
        AppUtils.appContext = this.getApplicationContext();
        app.image.AppUtils.appContext = AppUtils.appContext;
        AppState.statSink = AppSwitches.getInstance();
        AppState.textSink = LiveLogger.getInstance();
        AppState.config = ChatWindowHost.getInstance();
        this.getAppStartTime();
        AppState.activities = this.localStack;
        AppState.reporter = new WebViewInterceptor();
        ServiceLocator.getInstance().navigator = new AppNavigator();

        System.currentTimeMillis();

        SessionManager.INSTANCE.listener = new SessionUtil();
        LetterChatHelper.getInstance().impl = new LetterServiceImpl();
        File cmdline = new File("/proc/self/cmdline");
        String processName = null;
        // From API 28 the framework names the process; /proc/self/cmdline is read before that (on a
        // host JVM it holds the JVM's command line, not a process name).
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if(processName == null && cmdline.exists() && !cmdline.isDirectory()) {
            BufferedReader cmdlineReader = null;
            try {
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdline)));
                String line = cmdlineReader.readLine();
                if(!TextUtils.isEmpty(line)) {
                    // trim also strips the NUL padding that cmdline uses between arguments,
                    // because it removes every character up to U+0020.
                    processName = line.trim();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                if(cmdlineReader != null) {
                    try {
                        cmdlineReader.close();
                    }
                    catch(Exception closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        }

        // Third source: the running process list entry whose pid matches this process.
        if(processName == null) {
            ActivityManager manager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
            if(manager != null) {
                List inner;
                if((inner = manager.getRunningAppProcesses()) != null) {
                    Iterator iterator = inner.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        if(appProcess.pid == android.os.Process.myPid()) {
                            processName = appProcess.processName.trim();
                            break;
                        }
                    }
                }
            }
        }

        // Last resort: the process name declared for the application, used when all the other
        // sources gave nothing.
        if(processName == null) {
            processName = instance.getApplicationInfo().processName;
        }

        String processNameLog = "process_name="+processName;
        ProcessFlags.mainThread = Thread.currentThread();
        // Crash, QAL-service and watch processes each set their own flag. Leak and push-service
        // processes leave isMainProcess unchanged, and any other process counts as main only on an
        // exact name match.
        if(processName.contains(":crash.feedback")) {
            ProcessFlags.isCrashProcess = true;
        } else if(processName.contains("com.app.live:QALSERVICE")) {
            ProcessFlags.isQalService = true;
        } else if(processName.contains(":watch")) {
            ProcessFlags.isWatchProcess = true;
        } else if(!processName.contains(":leak") && !processName.contains(":pushservice")) {
            if(!TextUtils.equals(processName, ProcessUtils.getMainProcessName())) {
                ProcessFlags.isMainProcess = false;
            } else {
                ProcessFlags.isMainProcess = true;
            }
        }

        ConfigHolder.init();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !ProcessFlags.isMainProcess) {
            // From API 28, WebView data directories can't be shared between processes, so each
            // secondary process gets its own suffix before any WebView use.
            WebView.setDataDirectorySuffix(processName);
        }

        int vcode = AppUtils.getPrefInt(ConfigManager.getInstance().store, "app_install_version", -1);
        // Authorization is not needed when the user is logged in, privacy is already authorized,
        // or a stored install version exists and is below 40341522. For example, vcode -1 on a
        // fresh install with neither login nor authorization gives disabled true and mode 1, while
        // vcode 40300000 gives mode 3.
        if(UserSession.AccountManagerHolder.isLoggedIn() || SupportHelper.isPrivacyAuthorized() || vcode != -1 && vcode < 40341522) {
            disabled = false;
        } else {
            disabled = true;
        }

        CommonStrings.appendFlag("isNeedAuthorize : ", disabled);
        if(ProcessFlags.isMainProcess) {
            CommonStrings.startBuilder("support abi : ").append(SupportHelper.getSupportedAbis()).append("\ninstaller : ").append(SupportHelper.getInstallerPackage()).append("\n").toString();
        }

        if(!disabled) {
            mode = 3;
        } else {
            mode = 1;
        }

        final AppStartUpManager startUpManager = new AppStartUpManager();
        final String proc2 = processName;
        // Runs the start-up tasks now in mode 3 when authorized or mode 1 when not; the deferred
        // mode 2 runs once authorization arrives.
        startUpManager.runTasks(proc2, mode);
        if(disabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("live.user.authorize");
            BroadcastReceiver authorizeReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // A repeated broadcast does nothing, so mode 2 and onAuthorized run at most
                    // once per process.
                    if(BloodEyeApplication.this.authorizeReceived) {
                    } else {
                        BloodEyeApplication.this.authorizeReceived = true;
                        SupportHelper.onAuthorized();
                        startUpManager.runTasks(proc2, 2);
                        if(ProcessFlags.isMainProcess) {
                            ThreadHandlers.postIo(new Runnable() {
                                public void run() {
                                    NotiShowConfig.reportActiveStatus();
                                }
                            });
                        }
                    }
                }
            };
            // From API 33 the exported flag can be passed; before it, a signature permission of the
            // app's own keeps it unexported. Either way only the app's own broadcasts reach it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(authorizeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(authorizeReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } else {
            SupportHelper.onAuthorized();
        }

        // Registered last, after the start-up tasks above have been started.
        this.registerActivityLifecycleCallbacks(new RiskActivityCallbacks());

        LogHelper.d("BloodEyeApplication", "onCreate end");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Commons are re-initialized only when trimming is enabled, with failures logged; the SDK
        // init runs on every low-memory call.
        if(sIsTrim) {
            try {
                SupportHelper.initCommons();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        SupportHelper.initSdk();
    }

    @Override
    public void onTerminate() {
        // onTerminate runs only in emulated process environments, never on a production device. It
        // stops a pending NTP sync, shuts the DNS prefetch executor and stops the live SDK.
        NtpClock ntpClock = NtpClock.getInstance();
        if(ntpClock.syncing) {
            ntpClock.handler.removeCallbacks(ntpClock.syncTask);
            ntpClock.syncing = false;
        }
        DnsPrefetcher dnsPrefetcher = DnsPrefetcher.getInstance();
        dnsPrefetcher.executor.shutdown();
        dnsPrefetcher.hosts.clear();
        LiveRoomManager.getInstance().stopSdk();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Level 60 (TRIM_MEMORY_MODERATE) maps to the foreground trim type and 80
            // (TRIM_MEMORY_COMPLETE) to the background type. Other levels at or above 60 trim
            // nothing, and any exception from a trimmable is logged.
            if(sIsTrim && level >= 60) {
                MemoryTrimType type = null;
                if(level == 60) {
                    type = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
                } else if(level == 80) {
                    type = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
                }

                if(type != null) {
                    Iterator<MemoryTrimmable> iterator = memoryTrimmables.iterator();
                    while(iterator.hasNext()) {
                        MemoryTrimmable mt = iterator.next();
                        mt.trim(type);
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setUpgradeState(int state) {
        this.upState = state;
    }
}
