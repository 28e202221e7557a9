/*
 * Shows the splash screen, waits for the usage agreement if it has not been accepted, then sends
 * one navigation message to SplashHandler. The handler opens the video list and finishes the
 * splash. The handler is created in initSplash, so sendNavigationMessage, which onResume also
 * calls, does nothing until initSplash has run. A countdown message can redraw the skip label once
 * a second. The application object is told about lifecycle changes, and startup time is reported
 * when the window gains focus.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.live.uplive.DeepLinkChecker;
import app.live.uplive.SplashInitTask;
import app.share.SupportHelper;
import app.analytics.KewlReport;
import app.config.ActivityCallback;
import app.config.LocaleInfo;
import app.config.PageStats;
import app.util.ThreadHandlers;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoListFragment;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;

/**
 * SplashActivity is used to show the image and text about this application for short.
 */
public class SplashActivity extends Activity implements View.OnClickListener, ActivityCallback {

    public static final String TAG = SplashActivity.class.getCanonicalName();
    private static final int CODE_NAVIGATION                = 0;
    private static final int CODE_NAVIGATION_BIND_ACCOUNT   = 1;
    private static final int COUNTDOWN = 3;

    public  PageStats       analytics;
    public  SplashHandler   handler = null;
    public  VideoListLoader listLoader;
    /**
     * Static, so each initSplash overwrites it.
     */
    public  static long     startTime;

    public static void startSplash(SplashActivity activity) {
        activity.initSplash();
    }

    public static void reportLaunch(SplashActivity activity) {
        activity.sendStartEvent();
    }

    public static void showCountdown(SplashActivity activity, String second) {
        activity.showSkipText(second);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Informs the application when the instance is garbage-collected, separately from the
        // onActivityStopped call in onStop.
        BloodEyeApplication.instance.recordActivityStop(this, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so that every finish, including the handler's, fades out.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public class SplashHandler extends Handler {
        public WeakReference<SplashActivity> activityRef = null;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once the activity is collected, finishing or destroyed, so a
            // late message cannot start the video list twice.
            if (activityRef == null) {
                return;
            }
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case CODE_NAVIGATION:
                case CODE_NAVIGATION_BIND_ACCOUNT:
                    // Both navigation codes do the same thing: report the login type, open the
                    // video list with listLoader, which may still be null, and finish.
                    AccountInfo.reportLoginType(UserSession.instance.getAccountInfo(), 1);
                    VideoListActivity.startVideoListWithFeature(activity, 1, listLoader);
                    activity.finish();
                    break;
                case COUNTDOWN:
                    showCountdown(SplashActivity.this, String.valueOf(msg.obj));
                    Message countdown = Message.obtain();
                    countdown.what = COUNTDOWN;
                    // msg.obj must be an Integer. The next message carries one less and is sent
                    // only while that is above zero. Example: 3 shows "3", then "2" after a
                    // second, then "1"; 0 is never sent.
                    countdown.obj = (int) msg.obj - 1;
                    if ((int) countdown.obj > 0) {
                        sendMessageDelayed(countdown, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void showSkipText(String skipText) {
        if (TextUtils.isEmpty(skipText)) {
            return;
        }

        TextView skipTextView = (TextView) findViewById(R.id.txt_right);
        StringBuilder builder = CommonStrings.concatBuilder(skipText, " ").append(getString(R.string.skip));
        SpannableString spanText = new SpannableString(builder.toString());
        // Only the first character is coloured white, so with "3 Skip" the digit is coloured, and
        // with a two-digit count only its first digit.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_ff)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        skipTextView.setText(spanText);
    }

    public final void initSplash() {
        // Creating the handler here is what allows sendNavigationMessage to work from this point
        // on.
        handler = new SplashHandler(this);
        startTime = System.currentTimeMillis();
        if (SupportHelper.isPrivacyAuthorized()) {
            SplashInitTask task = new SplashInitTask(this);
            // The init task runs on the IO thread, and only once privacy is authorized.
            ThreadHandlers.postIo(task);
        }
        sendNavigationMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
        // A launcher start (MAIN action with LAUNCHER category) into a task where this is not the
        // root closes the splash at once, leaving the existing task as it is.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        }

        analytics = new PageStats(SplashActivity.class.getSimpleName(), getPageName(), true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        overridePendingTransition(0, R.anim.fade_out);
        setContentView(R.layout.activity_splash);

        BloodEyeApplication.instance.onActivityStarted(this, 0);
        DeepLinkChecker.getInstance().checkFromDeepLink(this);

        // Without prior consent, initSplash runs only from the agreement callback. Until then
        // handler stays null and onResume cannot navigate.
        if (!SupportHelper.isPrivacyAuthorized()) {
            SupportHelper.showUsageAgreement(this, new SupportHelper.AuthorizeCallback() {
                @Override
                public void onAuthorized() {
                    SplashActivity.startSplash(SplashActivity.this);
                }
            });
        } else {
            initSplash();
        }

        LogHelper.d(TAG, LocaleInfo.debugInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume");
        sendNavigationMessage();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(TAG, "onStart");
        BloodEyeApplication.instance.reportActivityLaunch(this);
        BloodEyeApplication.instance.onActivityResumed(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BloodEyeApplication.instance.onActivityStopped(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, "onDestroy");
        // Removing all callbacks and messages cancels pending navigation and countdown messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BloodEyeApplication.instance.onActivityDestroyed(this, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    public final void sendStartEvent() {
        new KewlReport("kewl_10001").flush();
    }

    public final void sendNavigationMessage() {
        // Skips sending when a navigation message is already queued. The message from onCreate is
        // still pending when onResume runs on the same main thread, so only one is sent.
        if (handler == null || handler.hasMessages(CODE_NAVIGATION) || handler.hasMessages(CODE_NAVIGATION_BIND_ACCOUNT)) {
            return;
        }

        if (UserSession.instance.isLoggedIn()) {
            handler.sendEmptyMessage(CODE_NAVIGATION_BIND_ACCOUNT);
        } else {
            handler.sendEmptyMessage(CODE_NAVIGATION);
        }
    }

    public void reportFocus(boolean focused) {
        if (analytics != null && focused) {
            // Called on every focus gain, but always with false, because shouldReportPage returns
            // false here.
            analytics.finish(shouldReportPage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        reportFocus(hasFocus);
        if (hasFocus) {
            long startTime = BloodEyeApplication.instance.getAppStartTime();
            long duration = System.currentTimeMillis() - startTime;
            final int SEC_SCALE = 1000;
            // The cast applies to duration before the division, so 2500 ms becomes 2 seconds.
            int splashFreezeTime = (int) duration / SEC_SCALE;
            String string = "diff: " + duration + ", value: " + splashFreezeTime;
            final int MAX_FREEZE_TIME = 15000;
            // Only durations between 0 and 15000 ms are reported, with the whole seconds and the
            // exact milliseconds.
            if (duration > 0 && duration < MAX_FREEZE_TIME) {
                BugReportUtil.reportBug(2002, splashFreezeTime, "" + duration);
            }
        }
    }

    public String getPageName() {
        return "splash";
    }

    public boolean shouldReportPage() {
        return false;
    }

    public final void loadHomePage() {
        //set loaded.
        HomePageDataMgr.Holder.INSTANCE.isLoaded = true;
        if (listLoader == null) {
            listLoader = new FeedLoader();
        }
        // The cache state for key "1" is set to 1 and then read back, so 1 is what is passed to
        // the query.
        HomePageDataMgr.Holder.INSTANCE.setCacheState("1", 1);
        int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState("1");
        listLoader.queryMainPageInfo(VideoListFragment.mainHandler4, true, cacheState, 16, 11, 0,
                1, null);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
