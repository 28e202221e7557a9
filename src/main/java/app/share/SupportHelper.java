package app.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.context.AppState;
import app.feedback.FeedbackManager;
import app.stats.infoc.ChannelUtil;

import com.app.LiveMeCommonFlavor;
import com.app.live.activity.dialog.UsageAgreeDialog;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.util.UserUtils;
import com.ralviria.recordlib.service.report.GoolgePingConfig;
import com.twitter.sdk.android.core.Twitter;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * App-wide support functions: the privacy agreement and its listeners, click throttling, the main
 * handler, common request parameters, device facts, image loading shortcuts, network-change
 * tracking and network trace reports, store and feedback pages.
 */
public class SupportHelper {
    private static final String TAG = "SupportHelper";
    private static final String PREFS = "support_helper";
    private static final String KEY_AUTHORIZED = "privacy_authorized";
    /** Broadcast the Application waits for before it runs the tasks that need consent. */
    public static final String ACTION_AUTHORIZE = "live.user.authorize";

    /** Last three characters of the android id, filled by the first reader that computes it. */
    public static String cachedDeviceId;
    public static String osVersion = Build.VERSION.RELEASE;

    private static Handler mainHandler;
    private static final List<AuthorizeCallback> listeners = new ArrayList<>();
    private static long lastNetworkChangeTime;
    private static boolean networkWatchStarted;

    static {
        watchNetwork();
    }

    /** Told once the user has accepted the usage agreement. */
    public interface AuthorizeCallback {
        void onAuthorized();
    }

    /** True while a tap at lastClickTime is so recent that another tap must be dropped. */
    public static boolean isExpired(long lastClickTime) {
        return CommonsSDK.isRecentClick(lastClickTime);
    }

    public static boolean isFastClick(long lastClickTime) {
        return CommonsSDK.isRecentClick(lastClickTime);
    }

    /** One handler on the main looper, shared by every caller; context is not kept. */
    public static synchronized Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postOnHandler(Handler handler, Runnable task) {
        handler.post(task);
    }

    // ---- privacy agreement ----

    public static boolean isPrivacyAuthorized() {
        return prefs().getBoolean(KEY_AUTHORIZED, false);
    }

    public static boolean isAgreed() {
        return isPrivacyAuthorized();
    }

    /**
     * Asks for the usage agreement with the project's consent dialog. Agreeing (result 1) stores the
     * consent, tells the Application by broadcast and then the callback; disagreeing shows the
     * dialog's notice and keeps asking.
     */
    public static void showUsageAgreement(final Activity activity, final AuthorizeCallback callback) {
        new UsageAgreeDialog(activity, (resultCode, resultObj) -> {
            if (resultCode != 1) {
                return;
            }
            prefs().edit().putBoolean(KEY_AUTHORIZED, true).apply();
            activity.sendBroadcast(new Intent(ACTION_AUTHORIZE).setPackage(activity.getPackageName()));
            if (callback != null) {
                callback.onAuthorized();
            }
        }).show();
    }

    /** Called by the Application once consent is known; tells every registered listener. */
    public static void onAuthorized() {
        List<AuthorizeCallback> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthorizeCallback listener : copy) {
            listener.onAuthorized();
        }
    }

    public static void addListener(AuthorizeCallback listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(AuthorizeCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static SharedPreferences prefs() {
        return AppState.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- app, device and session facts ----

    public static boolean isLoggedIn() {
        return UserSession.AccountManagerHolder.isLoggedIn();
    }

    /** Debug build: test-only shortcuts are skipped and some controls ignore input. */
    public static boolean isTestMode() {
        return ShareSwitches.enabled;
    }

    public static boolean isDevMode() {
        return ShareSwitches.enabled;
    }

    /** Turns debug mode on or off for the whole process. */
    public static void setDebugEnabled(boolean enabled) {
        ShareSwitches.enabled = enabled;
        ShareSwitches.debug = enabled;
        ShareSwitches.isDebug = enabled;
        ShareSwitches.DEBUG = enabled;
        ShareSwitches.debugMode = enabled;
    }

    public static String getDefaultFlavor() {
        return LiveMeCommonFlavor.getFlavorName();
    }

    /** The flavor name of a build without one. */
    public static String getEmptyFlavor() {
        return "";
    }

    public static String getChannelV2() {
        return ChannelUtil.getChannel();
    }

    /** The device's android id. */
    public static String getDeviceToken(Context context) {
        return CommonsSDK.getAndroidId(context);
    }

    /** Device info and android id, URL-encoded, as the risk services identify a device. */
    public static String getSmDeviceId() {
        return CommonsSDK.getEncodedDeviceKey();
    }

    /** The installed version name. */
    public static String buildDeviceInfo() {
        try {
            return AppState.application.getPackageManager().getPackageInfo(AppState.application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPackage() {
        return AppState.application.getPackageName();
    }

    public static String getSupportedAbis() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getInstallerPackage() {
        try {
            return AppState.application.getPackageManager().getInstallerPackageName(getAppPackage());
        } catch (Exception e) {
            return null;
        }
    }

    public static long getMaxMemory() {
        return CommonsSDK.getMaxMemory();
    }

    /** Re-reads the common request parameters on next use. */
    public static void initCommons() {
        CommonsSDK.commonParams = null;
    }

    /** Frees the image memory cache, as on low memory. */
    public static void initSdk() {
        CommonsSDK.clearImageMemoryCache();
    }

    /** The Twitter kit needs no set-up beyond its instance. */
    public static void initTwitter(Context context) {
        Twitter.getInstance();
    }

    // ---- URLs ----

    /** The common request parameters as a query string, "k1=v1&k2=v2". */
    public static String getCommonParams() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : CommonsSDK.getCommonParams().entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + getCommonParams();
    }

    /** The query that tells a policy page who reads it. */
    public static String getUserTag() {
        return getCommonParams();
    }

    public static String getInviteListUrl() {
        return ShareUrls.getServerHost() + "/media/invitev2/invite_list.html";
    }

    public static String getInviteDetailsUrl() {
        return UserUtils.getInviteDetailsUrl();
    }

    // ---- pages ----

    public static void handleIntent(Context context, Intent intent) {
        CommonsSDK.startActivitySafely(context, intent);
    }

    /** The store page of the given package. */
    public static void openPage(Context context, String packageName) {
        CommonsSDK.openStorePage(context, packageName);
    }

    /** params is a JSON object with "pkg" (or "url"), or a package name itself. */
    public static void openMarket(Context context, String params) {
        String pkg = params;
        try {
            JSONObject json = new JSONObject(params);
            if (!TextUtils.isEmpty(json.optString("url"))) {
                CommonsSDK.openUrl(context, json.optString("url"));
                return;
            }
            pkg = json.optString("pkg", getAppPackage());
        } catch (Exception e) {
            // not JSON: a package name
        }
        CommonsSDK.openStorePage(context, pkg);
    }

    /** Opens the feedback page; a failure to open it is only logged. */
    public static void sendFeedbackSafe(Activity activity, int from, String detail) {
        try {
            FeedbackManager.INSTANCE.openFeedbackPage(activity, from);
        } catch (Exception e) {
            Log.w(TAG, "feedback " + detail, e);
        }
    }

    // ---- images ----

    public static void loadImage(String url, boolean memoryCache, boolean diskCache, ImageUtils.BitmapLoadCallback callback) {
        ImageUtils.loadBitmap(url, -1, -1, callback);
    }

    public static void loadFullImage(String url, boolean memoryCache, boolean diskCache, ImageUtils.BitmapLoadCallback callback) {
        ImageUtils.loadBitmap(url, -1, -1, callback);
    }

    public static void loadImageCb(String url, ImageUtils.BitmapLoadCallback callback) {
        ImageUtils.loadBitmap(url, -1, -1, callback);
    }

    public static void loadImageWithTarget(String url, ImageSize size, boolean memoryCache, boolean diskCache, ImageUtils.BitmapLoadCallback callback) {
        CommonsSDK.loadImageWithOptions(url, size, callback);
    }

    public static void loadImageSimple(String url, ImageUtils.FileLoadCallback callback) {
        CommonsSDK.loadImageWithListener(url, callback);
    }

    public static File getCachedFile(String url) {
        return CommonsSDK.getCachedImageFile(url);
    }

    /** A pill of fillColor with a strokeColor border and the text in textColor. */
    public static Bitmap createMarkerBitmap(String text, int fillColor, int strokeColor, int textColor, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        int pad = textSize / 2;
        int width = (int) paint.measureText(text) + pad * 2;
        int height = textSize + pad * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(1, 1, width - 1, height - 1);
        paint.setColor(fillColor);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, pad, pad - paint.ascent() - (paint.descent() - paint.ascent() - textSize) / 2f, paint);
        return bitmap;
    }

    /** A gender badge of width x height: the gender's background, its icon and the age. */
    public static Bitmap createGenderAvatar(String gender, String age, int type, int width, int height) {
        Context context = AppState.application;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = context.getResources().getDrawable("0".equals(gender) ? R.drawable.bg_gender_female
                : "1".equals(gender) ? R.drawable.bg_gender_male : R.drawable.bg_gender_secret);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        int iconRes = AccountInfo.getGenderIconRes(gender, type);
        int left = height / 4;
        if (iconRes != -1) {
            Drawable icon = context.getResources().getDrawable(iconRes);
            icon.setBounds(left, height / 4, left + height / 2, height * 3 / 4);
            icon.draw(canvas);
            left += height / 2 + height / 8;
        }
        if (!TextUtils.isEmpty(age)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(height * 0.6f);
            canvas.drawText(age, left, (height - paint.ascent() - paint.descent()) / 2f, paint);
        }
        return bitmap;
    }

    /** {@link #createGenderAvatar} sized to the view's layout. */
    public static Bitmap createGenderBitmap(String gender, String age, int type, ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : view.getWidth();
        int height = params != null && params.height > 0 ? params.height : view.getHeight();
        return createGenderAvatar(gender, age, type, width, height);
    }

    // ---- network changes and reports ----

    /** True when the network changed between startTime and endTime (ms), so a failure there says little. */
    public static boolean isNetworkChangeRelevant(String host, long startTime, long endTime) {
        watchNetwork();
        long changed = lastNetworkChangeTime;
        return changed != 0 && changed >= startTime && changed <= endTime;
    }

    private static synchronized void watchNetwork() {
        if (networkWatchStarted || AppState.application == null) {
            return;
        }
        networkWatchStarted = true;
        AppState.application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isInitialStickyBroadcast()) {
                    lastNetworkChangeTime = System.currentTimeMillis();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 1 timeout, 2 unknown host, 3 refused connection, 4 TLS, 5 other I/O, 0 anything else; the cause counts too. */
    public static int getErrorCodeWithCause(Exception e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException) {
                return 1;
            } else if (t instanceof UnknownHostException) {
                return 2;
            } else if (t instanceof ConnectException) {
                return 3;
            } else if (t instanceof SSLException) {
                return 4;
            } else if (t instanceof IOException) {
                return 5;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return 0;
    }

    public static void reportDnsEvent(String host, boolean localEnabled, boolean googleEnabled, boolean httpEnabled, boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime) {
        Log.d(TAG, "dns " + host + " status " + statusCode + " in " + responseTime + " ms");
    }

    public static void reportPoorNetwork(String host, boolean localEnabled, boolean googleEnabled, boolean httpEnabled, boolean heartEnabled, boolean cacheEnabled, int statusCode, long responseTime) {
        Log.d(TAG, "poor network " + host + " status " + statusCode + " in " + responseTime + " ms");
    }

    /** Reports a failed request (kewl_net_trace); successes are not reported. */
    public static void reportFailureTrace(String url, boolean success, long startTime, long endTime, long dataSize, long extra, long errorCode, long totalTime, long retry, Throwable error, String extraInfo, int level) {
        if (success) {
            return;
        }
        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_net_trace");
        event.putSanitizedString("url", url != null ? url : "");
        event.values.put("cost", endTime - startTime);
        event.values.put("size", dataSize);
        event.values.put("error_code", errorCode);
        event.values.put("net_change", isNetworkChangeRelevant(url, startTime, endTime) ? 1 : 0);
        event.putSanitizedString("error", error != null ? error.toString() : "");
        event.putSanitizedString("extra", extraInfo != null ? extraInfo : "");
        event.values.put("level", level);
        event.flush();
    }

    public static void reportFailure(String url, boolean success, long startTime, long endTime, long dataSize, long extra, long errorCode, long totalTime, long retry, Throwable error, String extraInfo, int level) {
        reportFailureTrace(url, success, startTime, endTime, dataSize, extra, errorCode, totalTime, retry, error, extraInfo, level);
    }

    /** As {@link #reportFailureTrace}, with the HTTP status, the error type and the response body. */
    public static void reportExceptionTrace(String url, boolean success, long startTime, long endTime, long dataSize, long extra, long errorCode, long totalTime, Exception error, int statusCode, int errorType, String responseBody, String extraInfo, int level, long flag1, long flag2, long flag3, int flag4) {
        String detail = "status " + statusCode + " type " + errorType + (responseBody != null ? " " + responseBody : "")
                + (extraInfo != null ? " " + extraInfo : "");
        reportFailureTrace(url, success, startTime, endTime, dataSize, extra, errorCode, totalTime, 0L, error, detail, level);
    }

    public static void reportExceptionEvent(String url, boolean success, long startTime, long endTime, long dataSize, long extra, long errorCode, long totalTime, Exception error, int statusCode, int errorType, String responseBody, String extraInfo, int level, long flag1, long flag2, long flag3, int flag4) {
        reportExceptionTrace(url, success, startTime, endTime, dataSize, extra, errorCode, totalTime, error, statusCode, errorType, responseBody, extraInfo, level, flag1, flag2, flag3, flag4);
    }

    /** Finishes ping reports whose result arrives after the request. */
    public static class DownloadReportTask {
        /**
         * Adds the ping outcome to the event that was being built and sends it: ping 1 on success,
         * 2 on failure; net_change 2 when the network changed during the ping or changeKnown says so.
         */
        public static void reportPingResult(GoolgePingConfig config, boolean changeKnown, ReportEvent event, String tag, long timeoutMs, int count, int interval, String host, String target, int retries, long startTime, long endTime, boolean success) {
            if (event == null) {
                return;
            }
            boolean changed = changeKnown || isNetworkChangeRelevant(host, config.startTs, config.endTs);
            event.values.put("ping", success ? 1 : 2);
            event.values.put("net_change", changed ? 2 : 0);
            event.putSanitizedString("host", host != null ? host : "");
            event.putSanitizedString("target", target != null ? target : "");
            event.values.put("retry", retries);
            event.values.put("cost", endTime - startTime);
            event.flush();
        }
    }
}
