package app.rtc.internal.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

/**
 * Samples the process's CPU use every few seconds while the RTC engine runs.
 */
public class CpuMonitor {
    private static final long INTERVAL_MS = 2000;

    private final HandlerThread thread = new HandlerThread("CpuMonitor");
    private final Handler handler;
    private long lastCpuMs;
    private long lastWallMs;
    /** The share of one core used since the last sample, in percent. */
    public volatile int cpuPercent;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long cpu = Process.getElapsedCpuTime();
            long wall = SystemClock.elapsedRealtime();
            if (lastWallMs > 0 && wall > lastWallMs) {
                cpuPercent = (int) ((cpu - lastCpuMs) * 100 / (wall - lastWallMs));
            }
            lastCpuMs = cpu;
            lastWallMs = wall;
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static boolean isSupported() {
        return true;
    }

    public CpuMonitor(Context context) {
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(sample);
    }

    public void stop() {
        handler.removeCallbacks(sample);
        thread.quitSafely();
    }
}
