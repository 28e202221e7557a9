package core.app.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, for callers (such as JavaScript bridges) that run on other threads.
 */
public class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
