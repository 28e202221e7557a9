package crash.report.util.log;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the main thread: a watchdog thread posts a tick to it every few seconds, and when a tick
 * has not run after ANR_TIMEOUT_MS the main thread's stack is given to the listeners (once per
 * hang).
 */
public class AnrMonitor {
    private static final long ANR_TIMEOUT_MS = 5000;
    private static AnrMonitor instance;

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long tickDone;
    private Thread watchdog;

    /** Told of a hang: the main thread's stack and how long it has hung (ms). */
    public interface Listener {
        void onAnr(String filterDump, long costTime);
    }

    public static synchronized AnrMonitor getInstance() {
        if (instance == null) {
            instance = new AnrMonitor();
        }
        return instance;
    }

    /** Adds listener; the watchdog starts with the first one. */
    public synchronized void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
        if (watchdog == null) {
            watchdog = new Thread(this::watch, "AnrMonitor");
            watchdog.setDaemon(true);
            watchdog.start();
        }
    }

    private void watch() {
        boolean reported = false;
        while (true) {
            final long posted = System.currentTimeMillis();
            mainHandler.post(() -> tickDone = posted);
            try {
                Thread.sleep(ANR_TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (tickDone != posted) {
                if (!reported) {
                    reported = true;
                    StringBuilder dump = new StringBuilder();
                    for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                        dump.append("\tat ").append(e).append('\n');
                    }
                    long cost = System.currentTimeMillis() - posted;
                    for (Listener listener : listeners) {
                        listener.onAnr(dump.toString(), cost);
                    }
                }
            } else {
                reported = false;
            }
        }
    }
}
