/*
 * Reports the pixel width and height of the device's default display. Display and window manager
 * methods are looked up reflectively once, when the class loads, and each getter then tries its
 * sources in a fixed order. The constructor first fetches the default display and then tries to
 * cache a real size with both dimensions nonzero. The getters return 0 when there is no display or
 * when no source gives a value.
 */
package com.dalsalio.TrustDefender.internal;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplaySize extends ReflectionHelper {
    public static final String TAG = Logger2.getTag(DisplaySize.class);

    public static final Class<?> pointClass = loadClass(ReflectionHelper.FirebaseClassNames.POINT);
    public static final Class<?> windowManagerClass = loadClass(ReflectionHelper.FirebaseClassNames.WINDOW_MANAGER);

    public static final Method displayGetWidth = getMethod(Display.class, "getWidth");
    public static final Method displayGetHeight = getMethod(Display.class, "getHeight");

    /**
     * Null here means the constructor never asks for a display, so both getters return 0.
     */
    public static final Method getDefaultDisplay = getMethod(windowManagerClass, "getDefaultDisplay");

    public static Method getSizeMethod;
    public static Method getRealSizeMethod;
    public static Method getRawWidthMethod;
    public static Method getRawHeightMethod;

    static {
        // The four Point-based lookups are tried only when the Point class has loaded. Otherwise
        // they stay null and the getters skip those steps.
        if (pointClass != null) {
            getSizeMethod = getMethod(Display.class, "getSize", Point.class);
            getRealSizeMethod = getMethod(Display.class, "getRealSize", Point.class);
            getRawWidthMethod = getMethod(Display.class, "getRawWidth", Point.class);
            getRawHeightMethod = getMethod(Display.class, "getRawHeight", Point.class);
        } else {
            getRawHeightMethod = null;
            getRawWidthMethod = null;
            getRealSizeMethod = null;
            getSizeMethod = null;
        }
    }

    /**
     * Stays null if the window service is missing, is not a WindowManager, or throws.
     */
    public Display display;
    /**
     * Set only in the constructor, so a cached size is never refreshed.
     */
    public Point cachedSize;

    public DisplaySize(Environment.ContextHolder contextHolder) {
        if (getDefaultDisplay != null) {
            try {
                Object mWindowManager = contextHolder.context.getSystemService(Context.WINDOW_SERVICE);
                if (mWindowManager != null && mWindowManager instanceof WindowManager) {
                    display = ((WindowManager) mWindowManager).getDefaultDisplay();
                }
            } catch (SecurityException e) {
                // ignored
            } catch (Exception e) {
                Logger2.log(TAG, e.toString());
            }

        }
        // The real size is only kept when both dimensions are known
        if (pointClass != null && getRealSizeMethod != null) {
            Point realSize = new Point();
            invoke(display, getRealSizeMethod, realSize);
            // A result such as (1080, 0) is discarded, so the getters query the display again on
            // every call.
            if (realSize.x != 0 && realSize.y != 0) {
                cachedSize = realSize;
            }
        }
    }

    /**
     * Tries sources in order: cached size, raw width, getSize, then Display.getWidth.
     */
    public final int getWidth() {
        if (display == null)
            return 0;
        if (cachedSize != null) {
            return cachedSize.x;
        }
        int width = 0;
        if (getRawWidthMethod != null) {
            Integer i = (Integer) invoke(display, getRawWidthMethod);
            if (i != null) {
                width = i;
            }
        }
        // A raw width of 0 counts as unknown and falls through to the next source.
        if (width != 0) {
            return width;
        }
        if (getSizeMethod != null) {
            Point size = new Point();
            invoke(display, getSizeMethod, size);
            // Once getSize exists, its x is returned even if it is 0, so Display.getWidth runs
            // only when getSize was not found.
            return size.x;
        }

        // Fall back to Display.getWidth
        if (displayGetWidth != null) {
            Integer i = (Integer) invoke(display, displayGetWidth);
            if (i != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Mirrors getWidth, using the y coordinate and the height methods.
     */
    public final int getHeight() {
        if (display == null)
            return 0;
        if (cachedSize != null) {
            return cachedSize.y;
        }
        int height = 0;
        if (getRawHeightMethod != null) {
            Integer i = (Integer) invoke(display, getRawHeightMethod);
            if (i != null) {
                height = i;
            }
        }
        if (height != 0) {
            return height;
        }
        if (getSizeMethod != null) {
            Point size = new Point();
            invoke(display, getSizeMethod, size);
            return size.y;
        }
        if (displayGetHeight != null) {
            Integer i = (Integer) invoke(display, displayGetHeight);
            if (i != null) {
                return i;
            }
        }
        return 0;
    }
}
