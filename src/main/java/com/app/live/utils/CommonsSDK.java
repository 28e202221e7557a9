/*
 * Static helpers shared across the app: they build and cache request parameters and headers from
 * device configuration, network state and the risk-control session, size the heap with a
 * low-memory override, answer product-flavour checks, open store pages and URLs, wrap ImageUtils
 * loading behind callback adapters, and format counts, colours and icon spans. Lazily filled
 * public static fields (device key, common parameters, heap limit, package name, view
 * configuration) act as caches, so later callers see the first computed value. Many methods read
 * AppState.application, which must be set before they run. Only getCommonParams locks; the other
 * caches are filled without synchronization.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import app.core.CountryUtil;
import app.api.UserSession;
import app.share.ImageDisplayProxy;
import app.share.ImageLoadProxy;
import app.share.ImageSize;
import app.share.LoadFailure;
import app.share.ShareSwitches;
import app.share.WeakImageSpan;
import app.jsbridge.batch.BatchCheckManager;
import app.riskcontrol.RiskControlManager;
import app.context.AppState;
import base.app.sdk.device.DeviceUtils;
import app.net.callback.ScreenUtils2;
import app.stats.infoc.ChannelUtil;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.LiveMeCommonFlavor;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class CommonsSDK {
    /**
     * Filled by getEncodedDeviceKey from Settings.System. It is separate from cachedAndroidId,
     * which getAndroidId reads from Settings.Secure.
     */
    public static String androidId = "";
    public static boolean enabled = false;
    public static String deviceInfo = "";
    /**
     * An empty value means not computed yet. getEncodedDeviceKey recomputes the key, and
     * overwrites deviceInfo and androidId, on each call while this stays empty.
     */
    public static String encodedDeviceKey = "";
    /**
     * Null until the first getCommonParams call. An empty map makes that call rebuild every entry,
     * and the same instance is returned each time, so a caller that edits it changes what later
     * callers get.
     */
    public static Map<String, String> commonParams = null;
    /**
     * When true, the next getCommonParams call refreshes the "cl" entry from the current locale
     * and sets this back to false.
     */
    public static boolean languageChanged = false;
    public static String cachedAndroidId;
    /**
     * Written only by isRapidClick, and only when a click is accepted.
     */
    public static long lastClickTime;
    /**
     * When set, getMaxMemory reports 134217728 bytes (128 MiB) instead of the runtime limit.
     */
    public static boolean lowMemoryMode = false;
    public static String cachedPackageName;
    /**
     * Zero means the runtime limit has not been read yet.
     */
    public static long maxMemory = 0;
    public static ViewConfiguration viewConfiguration = null;

    static {
        new Paint();
    }

    /**
     * Each constant pairs an index with a key string. Enum constants are single shared instances,
     * so setIndex or setKey changes that constant for every user in the process.
     */
    public enum GiftType {
        COMMON(1, "1"),
        VCALL(2, "2"),
        PKGAME(3, "{ \"pkGiftOther\": true }");
        
        public int index;
        public String key;

        private GiftType(int index, String key) {
            this.index = index;
            this.key = key;
        }

        public int getIndex() {
            return this.index;
        }

        public String getKey() {
            return this.key;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Reads the Secure id on first use and caches it. A null or empty result is not kept, so the
     * next call tries again. If the read throws, the call returns an empty string and leaves the
     * cache as it was.
     */
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            try {
                cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
                return "";
            }
            return cachedAndroidId;
        }
        return cachedAndroidId;
    }

    /**
     * Stateless check: true when lastClick lies at most 500 ms before now, with 500 itself
     * included. A timestamp in the future gives a negative difference and also answers true.
     */
    public static boolean isRecentClick(long lastClick) {
        return System.currentTimeMillis() - lastClick <= 500;
    }

    /** Share texts carry the app's hashtag when the remote config turns it on. */
    public static boolean isHashtagEnabled() {
        return AppUtils.getRemoteConfigInt("share_txt", "hashtag", 0) == 1;
    }

    public static boolean isArabicLocale(String country) {
        return "A_AR".equalsIgnoreCase(country);
    }

    /**
     * Whether a room's country code lies in a VIP area. No file lists those areas, so no code
     * counts as one.
     */
    public static boolean isVipArea(String countryCode) {
        return false;
    }

    /**
     * Does nothing when ImageUtils has no pipeline to clear.
     */
    public static void clearImageMemoryCache() {
        ImagePipeline imagePipeline = ImageUtils.getImagePipeline();
        if (imagePipeline != null) {
            imagePipeline.clearMemoryCaches();
        }
    }

    /**
     * Appends the Android id to the device info and URL-encodes the result. A null id is appended
     * as the text "null". The key is cached for the life of the process once it is non-empty.
     */
    public static String getEncodedDeviceKey() {
        if (TextUtils.isEmpty(encodedDeviceKey)) {
            deviceInfo = DeviceUtils.getDeviceInfo();
            androidId = Settings.System.getString(AppState.application.getContentResolver(), "android_id");
            encodedDeviceKey = URLEncoder.encode(new StringBuilder(String.valueOf(deviceInfo)).append(androidId).toString());
        }
        return encodedDeviceKey;
    }

    /**
     * Synchronized on the class, so concurrent callers never fill the shared map twice. The first
     * call, or any call that finds the map empty, writes every key. Later calls refresh only
     * countryCode, channelid and tmx_session_id, plus cl when languageChanged is set. The first
     * call also fixes mcc, mnc, data (network type) and tz, and they keep those values afterwards.
     */
    public static Map<String, String> getCommonParams() {
        synchronized (CommonsSDK.class) {
            if (commonParams == null) {
                commonParams = new HashMap<>();
            }
            // Fetched before the branch because both paths store it under tmx_session_id.
            String sessionId = RiskControlManager.getRiskControlKey();
            if (commonParams.isEmpty()) {
                Configuration config = AppState.application.getResources().getConfiguration();
                // Configuration reports mcc and mnc as ints. They are stored as decimal text, so 0
                // becomes "0".
                String mcc = new StringBuilder(String.valueOf(config.mcc)).toString();
                String countryValue = config.locale.getLanguage();
                String apiValue = new StringBuilder(String.valueOf(Build.VERSION.SDK_INT)).toString();
                String modelValue = Build.MODEL;
                String channelId = ChannelUtil.getChannel();
                String mnc = new StringBuilder(String.valueOf(config.mnc)).toString();
                // The network code from getNetworkType, taken once here and not refreshed by later
                // calls.
                String data = new StringBuilder(String.valueOf(getNetworkType())).toString();
                commonParams.put("cl", countryValue);
                commonParams.put("mcc", mcc);
                commonParams.put("ver", "4.3.92");
                commonParams.put("vercode", "43920413");
                commonParams.put("api", apiValue);
                commonParams.put("ptvn", 2 + "");
                commonParams.put("model", URLEncoder.encode(modelValue));
                commonParams.put("os", "android");
                commonParams.put("channelid", channelId);
                commonParams.put("countryCode", URLEncoder.encode(CountryUtil.getIsoCode()));
                commonParams.put("mnc", mnc);
                commonParams.put("data", data);
                commonParams.put("tmx_session_id", sessionId);
                // For an offset of +8 hours this stores "GMT 08:00" URL-encoded, so the space
                // becomes "+".
                commonParams.put("tz", URLEncoder.encode(getTimeZoneOffset()));
                LiveMeCommonFlavor.getInstance();
                if (!TextUtils.isEmpty("cheez")) {
                    LiveMeCommonFlavor.getInstance();
                    commonParams.put("alias", "cheez");
                }
                // Returns at once, so a fresh map skips the refresh block below.
                return commonParams;
            }
            // Country, channel and session can change while the app runs, so they are rewritten on
            // every call after the first.
            commonParams.put("countryCode", URLEncoder.encode(CountryUtil.getIsoCode()));
            commonParams.put("channelid", ChannelUtil.getChannel());
            commonParams.put("tmx_session_id", sessionId);
            if (languageChanged) {
                commonParams.put("cl", AppState.application.getResources().getConfiguration().locale.getLanguage());
                languageChanged = false;
            }
            return commonParams;
        }
    }

    /**
     * Uses the raw offset, which leaves out daylight saving. Examples: +8h gives delta 28800,
     * hours 8, min 0, so "GMT 08:00" (a space follows GMT). +5:30 gives "GMT 05:30". −3:30 is
     * −12600 s; integer division gives hours −3 and min −30, and the else branch prints
     * "GMT-03:30". An offset of 0 also takes the else branch and gives "GMT000:00". Any error
     * returns an empty string.
     */
    public static String getTimeZoneOffset() {
        String timeZoneOffset = "";
        try {
            int delta = TimeZone.getDefault().getRawOffset() / 1000;
            long hours = delta / 3600;
            // Subtracting the whole hours leaves only the minutes, which carry the sign of delta.
            // The else branch prints their absolute value.
            long min = (delta - 3600L * hours) / 60L;
            if (delta > 0) {
                timeZoneOffset = String.format("GMT %02d:%02d", Long.valueOf(hours), Long.valueOf(min));
            } else {
                timeZoneOffset = String.format("GMT%03d:%02d", Long.valueOf(hours), Long.valueOf(Math.abs(min)));
            }
            return timeZoneOffset;
        } catch (AssertionError e) {
            return timeZoneOffset;
        } catch (Exception e) {
            return timeZoneOffset;
        }
    }

    /**
     * Returns 1 for Wi-Fi, 3 for no mobile data, 4 for fast mobile data and 5 for other mobile
     * data. Wi-Fi is checked first, so a device with both Wi-Fi and mobile data reports 1. No path
     * returns 2.
     */
    public static int getNetworkType() {
        if (NetworkMonitor.wifiNetwork()) {
            return 1;
        }
        if (!NetworkMonitor.mobileNetwork()) {
            return 3;
        }
        if (NetworkMonitor.isFastNetDataNetWork()) {
            return 4;
        }
        return 5;
    }

    /**
     * Reads Runtime.maxMemory once. Once lowMemoryMode is set, the cached limit is overwritten
     * with 128 MiB. That value is non-zero, so it stays cached even if the mode is cleared later.
     */
    public static long getMaxMemory() {
        if (maxMemory == 0) {
            maxMemory = Runtime.getRuntime().maxMemory();
        }
        if (lowMemoryMode) {
            maxMemory = 134217728L;
        }
        return maxMemory;
    }

    /** Heap still free below the limit, in bytes; refreshed by updateAvailableMemory. */
    public static long availableMemory;

    /**
     * Used heap is total minus free, and the result is the limit minus that. Example: limit 256
     * MiB, total 100 MiB, free 20 MiB gives used 80 MiB and available 176 MiB. The result can go
     * negative when the 128 MiB override sits below the heap already in use.
     */
    public static void updateAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        availableMemory = getMaxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * 136314880 bytes is 130 MiB. A limit at or below it counts as low, so low-memory mode (128
     * MiB) always answers true.
     */
    public static boolean isLowMemory() {
        getMaxMemory();
        if (136314880L >= getMaxMemory()) {
            return true;
        }
        return false;
    }

    /**
     * Calls getMaxMemory first so the field is filled before it is read directly. True only when
     * the limit exceeds 314572800 bytes (300 MiB) and the API level is above LOLLIPOP_MR1 (22).
     */
    public static boolean isHighMemoryDevice() {
        getMaxMemory();
        if (maxMemory <= 314572800L || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        return true;
    }

    /**
     * Groups several flavours that answer true here. isFullFeature inherits this list.
     */
    public static boolean isPrimaryProduct() {
        if (LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.LiveMe || LiveMeCommonFlavor.isHuawei() || LiveMeCommonFlavor.isVivoGlobal() || LiveMeCommonFlavor.isSamsung() || LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Xiaomi || LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.OPPO || LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Web) {
            return true;
        }
        return false;
    }

    public static boolean isFrillProduct() {
        return LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Frill;
    }

    public static boolean isRoyalProduct() {
        return LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Royal;
    }

    public static boolean isCheezProduct() {
        return LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Cheez;
    }

    public static boolean isMatchProduct() {
        return LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.Match;
    }

    /** The SDK build is the Match product (see BaseFra.isSdkReady). */
    public static boolean isSdkMode() {
        return isMatchProduct();
    }

    /** Every feature of the primary products. */
    public static boolean isFullFeature() {
        return isPrimaryProduct();
    }

    public static boolean isRestricted() {
        return LiveMeCommonFlavor.isRestricted();
    }

    /*
     * Checks for flavors, skins and store variants that no Product of this build is: each answers
     * false, and the feature switches below it answer true, so the plain build runs.
     */
    public static boolean isFlavorStyle() { return false; }
    public static boolean isLiteMode() { return false; }
    public static boolean isLiteFlavor() { return false; }
    public static boolean isPlainStyleProduct() { return false; }
    public static boolean isLiteProduct() { return false; }
    public static boolean isLightTheme() { return false; }
    public static boolean isFlatCardVariant() { return false; }
    public static boolean isFlatCardStyle() { return false; }
    public static boolean isFacebookHidden() { return false; }
    public static boolean isDecorationHidden() { return false; }
    public static boolean useSortedGiftTop() { return false; }
    public static boolean shouldHidePraise() { return false; }
    public static boolean isVideoOnlyProduct() { return false; }
    public static boolean isVcallOnly() { return false; }
    public static boolean isVcallBlocked() { return false; }
    public static boolean isVariantBuild() { return false; }
    public static boolean isSimpleSkin() { return false; }
    public static boolean isSimpleMode() { return false; }
    public static boolean isShareHidden() { return false; }
    public static boolean isShareDisabled() { return false; }
    public static boolean isSecondaryFlavor() { return false; }
    public static boolean isLtrSdkProduct() { return false; }
    public static boolean isLiteVariant() { return false; }
    public static boolean isFriendFlavor() { return false; }
    public static boolean isFlavorBuild() { return false; }
    public static boolean isCompactMode() { return false; }
    public static boolean isBrandedBuild() { return false; }
    public static boolean isBoldSelectionEnabled() { return false; }
    public static boolean isBoldNameEnabled() { return false; }
    public static boolean isBannerHidden() { return false; }
    public static boolean isAuditMode() { return false; }
    public static boolean isAlternateBrand() { return false; }
    public static boolean hasCustomGiftBackground() { return false; }

    public static boolean isUploadLiveEnabled() { return true; }
    /**
     * Whether DefaultFilter filters the type ids 1 to 9 (no check-in reminder, no New-tab banner): in
     * the restricted build only, as the flavour sets it.
     */
    public static boolean isTypeFilterEnabled() { return isRestricted(); }
    public static boolean isThemeColorEnabled() { return true; }
    public static boolean isStarEnabled() { return true; }
    public static boolean isShortVideoEnabled() { return true; }
    public static boolean isLocationEnabled() { return true; }
    public static boolean isFollowEntryEnabled() { return true; }

    /**
     * Both the remote switch and BatchCheckManager must agree. Because of short-circuit
     * evaluation, BatchCheckManager is not consulted while the remote value is anything other than
     * 1.
     */
    public static boolean isMsgBatchEnabled() {
        Integer.valueOf(2);
        return AppUtils.getRemoteConfigInt("msgbatch", "canbatch", 0) == 1 && BatchCheckManager.shouldCheckBatch();
    }

    /**
     * Builds a ComponentName from the application object and its class, and keeps that component's
     * package name. Once a non-empty name is cached, later calls return it without touching
     * AppState.
     */
    public static String getPackageName2() {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        cachedPackageName = new ComponentName(AppState.application, AppState.application.getClass()).getPackageName();
        return cachedPackageName;
    }

    /**
     * Caches the first ViewConfiguration obtained for the application context and returns it on
     * every later call.
     */
    public static ViewConfiguration getViewConfiguration() {
        if (viewConfiguration != null) {
            return viewConfiguration;
        }
        viewConfiguration = ViewConfiguration.get(AppState.application);
        return viewConfiguration;
    }

    /**
     * Unlike isRecentClick, this records state. A click at least 500 ms after the last accepted
     * one is accepted and stored, and answers false. Earlier clicks answer true without moving the
     * stored time. Example: accepted at 0 ms, then 300 ms answers true and 600 ms answers false,
     * because the gap is measured from the click at 0 ms.
     */
    public static boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= 500) {
            lastClickTime = curClickTime;
            return false;
        }
        return true;
    }

    /**
     * Compares the launcher's app label against two exact, case-sensitive strings.
     */
    public static boolean isNoxLauncher() {
        boolean b;
        String launcherName = AppUtils.getLauncherAppName(AppState.application);
        if (TextUtils.equals("Nox Launcher", launcherName)) {
            b = true;
        } else if (TextUtils.equals("夜神桌面", launcherName)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Picks the store by flavour. Huawei and Vivo builds send a generic market intent, which any
     * installed store may handle. Samsung builds name the Samsung store component explicitly. All
     * other builds name the Play Store component, and fall back to the web page only in that
     * branch. The first two branches just give up when startActivitySafely fails.
     */
    public static void openStorePage(Context context, String appPackageName) {
        if (LiveMeCommonFlavor.isHuawei() || LiveMeCommonFlavor.isVivoGlobal()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            startActivitySafely(context, intent);
        } else if (LiveMeCommonFlavor.isSamsung()) {
            Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appPackageName);
            Intent goToMarket = new Intent();
            goToMarket.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            goToMarket.setData(uri);
            startActivitySafely(context, goToMarket);
        } else {
            Intent tmpIntent = new Intent("android.intent.action.VIEW");
            tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tmpIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            tmpIntent.setData(Uri.parse("market://details?id=" + appPackageName));
            // Naming an explicit component fails when that app is absent. startActivitySafely
            // catches the failure and returns false, and that false triggers the fallback.
            if (!startActivitySafely(context, tmpIntent)) {
                // Fall back to the web store page when the store app cannot be opened
                Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context, webIntent);
            }
        }
    }

    /**
     * Returns a new map on each call, so callers may change it freely. deviceid can be empty when
     * the Secure id cannot be read. phone_brand is empty if encoding fails. The model goes in
     * unencoded here, unlike in getCommonParams.
     */
    public static HashMap<String, String> getAppHeaders() {
        HashMap<String, String> EnvInfo = new HashMap<>();
        EnvInfo.put("appversion", "4.3.92");
        EnvInfo.put("deviceid", getAndroidId(AppState.application));
        String brand = "";
        try {
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
        } catch (Exception e) {
        }
        EnvInfo.put("phone_brand", brand);
        EnvInfo.put("phone_type", Build.MODEL);
        return EnvInfo;
    }

    /**
     * Case-sensitive suffix test on the whole string, so "a.WEBP" and "a.webp?x=1" both answer
     * false.
     */
    public static boolean isWebpUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.endsWith(".webp")) {
            return false;
        }
        return true;
    }

    /**
     * Any failure to start the viewer is swallowed by startActivitySafely, so the caller gets no
     * signal.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * A context that is not an Activity has no task to start into, so NEW_TASK is added. The flag
     * is added to the caller's own Intent object. Every exception is caught and reported as false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean startSucceed = true;
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            startSucceed = false;
        }
        return startSucceed;
    }

    /**
     * Wraps the callback in ImageDisplayProxy, or passes null when there is none. A null size
     * sends −1 for both width and height to ImageUtils.
     */
    public static void loadImageWithOptions(String url, ImageSize size, ImageUtils.BitmapLoadCallback callback) {
        ImageDisplayProxy imageLoadingListener;
        if (callback == null) {
            imageLoadingListener = null;
        } else {
            imageLoadingListener = new ImageDisplayProxy(callback);
        }
        if (size != null) {
            ImageUtils.loadBitmap(url, size.width, size.height, imageLoadingListener);
        } else {
            ImageUtils.loadBitmap(url, -1, -1, imageLoadingListener);
        }
    }

    /**
     * Runs the task inline when the calling thread already owns the handler's looper. Otherwise it
     * posts the task, so it runs later on the handler's thread rather than before this method
     * returns.
     */
    public static void runOnMainThread(Handler handler, Runnable r) {
        if (handler.getLooper() == Looper.myLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * The anonymous callback forwards both results unchanged to the caller's listener. A null
     * listener is passed to ImageUtils as null rather than wrapped.
     */
    public static void loadImageWithListener(String url, ImageUtils.FileLoadCallback listener) {
        ImageUtils.loadFile(url, -1, -1, listener == null ? null : new ImageUtils.FileLoadCallback() {
            @Override
            public void onFileLoaded(String url, Bitmap bitmap, File file) {
                listener.onFileLoaded(url, bitmap, file);
            }

            @Override
            public void onLoadFailed(String url, LoadFailure loadFailure) {
                listener.onLoadFailed(url, loadFailure);
            }
        });
    }

    /**
     * Same forwarding as loadImageWithListener, but the caller's expected width and height go to
     * ImageUtils instead of −1.
     */
    public static void loadImageWithSizeListener(String url, int expectWidth, int expectHeight, ImageUtils.FileLoadCallback listener) {
        ImageUtils.loadFile(url, expectWidth, expectHeight, listener == null ? null : new ImageUtils.FileLoadCallback() {
            @Override
            public void onFileLoaded(String url, Bitmap bitmap, File file) {
                listener.onFileLoaded(url, bitmap, file);
            }

            @Override
            public void onLoadFailed(String url, LoadFailure loadFailure) {
                listener.onLoadFailed(url, loadFailure);
            }
        });
    }

    /**
     * Asks ImageUtils only for a bitmap it has already cached, with −1 for both sizes. It starts
     * no load.
     */
    public static Bitmap loadBitmap(String url) {
        return ImageUtils.getCachedBitmap(url, -1, -1);
    }

    /**
     * Forwards bitmap success and failure, with the view ImageUtils reports, to the caller's
     * listener.
     */
    public static void loadImageWithViewListener(String url, ImageUtils.BitmapLoadCallback listener) {
        ImageUtils.loadBitmap(url, -1, -1, listener == null ? null : new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                listener.onBitmapLoaded(url, view, bitmap);
            }

            @Override
            public void onBitmapFailed(String url, View view, LoadFailure loadFailure) {
                listener.onBitmapFailed(url, view, loadFailure);
            }
        });
    }

    public static void loadImageWithSizeAndViewListener(String url, int expectWidth, int expectHeight, ImageUtils.BitmapLoadCallback listener) {
        ImageUtils.loadBitmap(url, expectWidth, expectHeight, listener == null ? null : new ImageUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                listener.onBitmapLoaded(url, view, bitmap);
            }

            @Override
            public void onBitmapFailed(String url, View view, LoadFailure loadFailure) {
                listener.onBitmapFailed(url, view, loadFailure);
            }
        });
    }

    /**
     * Throws only when both conditions hold: the caller is off the main looper, and
     * ShareSwitches.enabled is set. With the switch off, off-thread calls pass silently.
     */
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper() && ShareSwitches.enabled) {
            throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
        }
    }

    /**
     * Loads through ImageUtils.loadFile but reports through a bitmap callback, adapted by
     * ImageLoadProxy.
     */
    public static void loadImageWithCallback(String url, ImageUtils.BitmapLoadCallback callback) {
        ImageUtils.loadFile(url, -1, -1, callback == null ? null : new ImageLoadProxy(callback));
    }

    public static String appendLiveParams(String url, String uid, String liveId) {
        String str = "";
        if (TextUtils.isEmpty(url)) {
            return str;
        }
        StringBuilder builder = CommonStrings.newBuilder(url);
        String param = String.format("country_code=%s&uid=%s&liveID=%s", new Object[]{UserSession.AccountManagerHolder.getInstance().countryCode, uid, liveId});
        if (url.contains("?")) {
            builder.append("&");
            builder.append(param);
        } else {
            builder.append("?");
            builder.append(param);
        }
        return builder.toString();
    }

    public static File getCachedImageFile(String url) {
        return ImageUtils.getCachedFile(url, -1, -1);
    }

    public static void trimImageCache() {
        ImageUtils.imageCache.trimToSize(-1);
    }

    /**
     * Returns null for a null context, a finishing Activity, a ringer in silent mode (0), or any
     * exception. In vibrate or normal mode it returns the context's Vibrator service.
     */
    public static Vibrator getVibrator(Context mContext) {
        if (mContext == null) {
            return null;
        }
        if ((mContext instanceof Activity) && (((Activity) mContext).isFinishing() || ((Activity) mContext).isFinishing())) {
            return null;
        }
        try {
            if (((AudioManager) AppState.application.getSystemService("audio")).getRingerMode() == 0) {
                return null;
            }
            return (Vibrator) mContext.getSystemService("vibrator");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Values from 0 to 999 print as-is. From 1000 up to just under a million, the value prints in
     * K; up to just under a billion, in M; anything larger, in B. One truncated decimal follows,
     * and it is dropped when zero. Examples: 1000 gives "1K", 1099 gives "1K", 1500 gives "1.5K",
     * 2340000 gives "2.3M", 12345678901 gives "12.3B". A negative count such as −1500 reaches the
     * B branch and gives "0B".
     */
    public static String formatCount(long num) {
        StringBuffer buffer = new StringBuffer();
        if (num < 0 || num >= 1000) {
            int integerPart;
            int decimalPart;
            if (num < 1000 || num >= 1000000) {
                if (num < 1000000L || num >= 1000000000L) {
                    integerPart = (int) (num / 1000000000);
                    // The remainder below one billion always fits in an int. Dividing it by
                    // 100000000 keeps only the first decimal digit, with no rounding.
                    decimalPart = ((int) (num % 1000000000L)) / 100000000;
                    if (decimalPart == 0) {
                        buffer.append(integerPart);
                        buffer.append("B");
                    } else {
                        buffer.append(integerPart);
                        buffer.append(".");
                        buffer.append(decimalPart);
                        buffer.append("B");
                    }
                } else {
                    integerPart = (int) (num / 1000000L);
                    decimalPart = ((int) (num % 1000000L)) / 100000;
                    if (decimalPart == 0) {
                        buffer.append(integerPart);
                        buffer.append("M");
                    } else {
                        buffer.append(integerPart);
                        buffer.append(".");
                        buffer.append(decimalPart);
                        buffer.append("M");
                    }
                }
            } else {
                integerPart = (int) (num / 1000);
                decimalPart = ((int) (num % 1000)) / 100;
                if (decimalPart == 0) {
                    buffer.append(integerPart);
                    buffer.append("K");
                } else {
                    buffer.append(integerPart);
                    buffer.append(".");
                    buffer.append(decimalPart);
                    buffer.append("K");
                }
            }
        } else {
            buffer.append(num);
        }
        return buffer.toString();
    }

    /**
     * Any exception thrown by Color.parseColor makes this return defaultColor instead.
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        int cololor = defaultColor;
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return cololor;
        }
    }

    /**
     * Returns null when either string is empty or drawableId is −1. If spanStr does not occur in
     * sourceStr, it returns the unchanged text. Otherwise only the first occurrence is covered by
     * the icon.
     */
    public static SpannableStringBuilder appendIconSpan(String sourceStr, String spanStr, int drawableId, int maxHeight) {
        if (TextUtils.isEmpty(sourceStr) || TextUtils.isEmpty(spanStr) || drawableId == -1) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceStr);
        int start = builder.toString().indexOf(spanStr);
        int end = spanStr.length() + start;
        if (start >= 0) {
            // Scales the decoded drawable to a square maxHeight dp on each side, converted to
            // pixels, whatever the drawable's own proportions.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(AppState.application.getResources(), drawableId), ScreenUtils2.dpToPx((float) maxHeight), ScreenUtils2.dpToPx((float) maxHeight), true);
            WeakImageSpan weakImageSpan = new WeakImageSpan(AppState.application, bitmap, 0);
            builder.setSpan(weakImageSpan, start, end, 17);
        }
        return builder;
    }
}
