package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work to the main thread's handler (execute, executeDelayed, post, postDelayed, schedule,
 * runOnUiThread; cancel and removeCallbacks take handed work back): its callers hand it view work
 * from network and bridge threads. Only startNamedThread runs work off the main thread.
 */
public class BackgroundExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** A null command is ignored. */
    public static void execute(Runnable command) {
        if (command != null) {
            HANDLER.post(command);
        }
    }

    /** Hands the command to the main thread's handler after the delay. */
    public static void executeDelayed(Runnable command, long delayMillis) {
        if (command != null) {
            HANDLER.postDelayed(command, delayMillis);
        }
    }

    public static void startNamedThread(Runnable command, String name, int priority) {
        ThreadPool.startNamedThread(command, name, priority);
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs at once when already on the main thread, else posts. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void cancel(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
