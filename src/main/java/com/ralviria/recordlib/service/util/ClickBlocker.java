package com.ralviria.recordlib.service.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: shouldBlock() is true for a tap within 500 ms of the last one let through.
 */
public class ClickBlocker {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    public static synchronized boolean shouldBlock() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
