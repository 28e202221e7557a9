package com.ralviria.recordlib.service.recoder;

import android.os.Handler;
import android.os.Looper;

/**
 * One timer on the main thread for the live screens: runs a task after a delay unless it is
 * cancelled first.
 */
public class TimerHandler {
    private static final TimerHandler INSTANCE = new TimerHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TimerHandler getIns() {
        return INSTANCE;
    }

    public void schedule(Runnable task, long delayMs) {
        if (task != null) {
            handler.postDelayed(task, delayMs);
        }
    }

    public void cancel(Runnable task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
