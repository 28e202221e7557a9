package app.net.callback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.context.AppState;

/**
 * Screen size and unit conversions against the application's display metrics. The screen width
 * and height are cached: a screen that changes size (rotation, tablet, foldable) sets them with
 * setScreenWidth/setScreenHeight or reads them again with init(); 0 means not read yet.
 */
public class ScreenUtils2 {
    private static int screenWidth;
    private static int screenHeight;
    /** Set when a view reports a laid-out size other than the cached one; cleared on the next set/init. */
    private static boolean widthStale;
    private static boolean heightStale;

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppState.getAppContext();
        return c.getResources().getDisplayMetrics();
    }

    /** Reads the screen size from the display metrics again. */
    public static void init() {
        DisplayMetrics dm = metrics(null);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        widthStale = false;
        heightStale = false;
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(float sp) {
        return spToPx(null, sp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static float pxToSp(float px) {
        return px / metrics(null).scaledDensity;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            init();
        }
        return screenWidth;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            init();
        }
        return screenHeight;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
        widthStale = false;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
        heightStale = false;
    }

    /** Reports the height in pixels a view was laid out at; one other than the cached height marks it stale. */
    public static void reportPixels(int height) {
        heightStale = height != screenHeight;
    }

    /** Reports the width in pixels a view was laid out at; one other than the cached width marks it stale. */
    public static void reportWidth(int width) {
        widthStale = width != screenWidth;
    }

    public static boolean isHeightStale() {
        return heightStale;
    }

    public static boolean isWidthStale() {
        return widthStale;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimenPx(context, "status_bar_height");
    }

    /** The system navigation bar's height in pixels, 0 when the system defines none. */
    public static int getNavigationBarHeight(Context context) {
        return systemDimenPx(context, "navigation_bar_height");
    }

    /** A dimension of the Android framework in pixels, 0 when the system defines none. */
    private static int systemDimenPx(Context context, String name) {
        Resources res = context != null ? context.getResources() : AppState.getAppContext().getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A screen whose smallest width is 600dp or more. */
    public static boolean isTablet() {
        return AppState.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A foldable: a device whose package manager reports a hinge angle sensor (Android 11 on). */
    public static boolean isFoldScreen() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && AppState.getAppContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
