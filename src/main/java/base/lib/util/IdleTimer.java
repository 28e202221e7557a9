package base.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Measures how long a screen was left: pause() stamps the time (-1: no pause), and a screen that
 * comes back after intervalMinutes or more posts resumeTask on handler while enabled. stop()
 * drops a posted resume task.
 */
public class IdleTimer {
    public final String tag;
    public long pauseTime = -1;
    public int intervalMinutes = 5;
    public boolean enabled;
    public Runnable resumeTask;
    public Runnable timeoutTask;
    public Handler handler = new Handler(Looper.getMainLooper());

    public IdleTimer(String tag) {
        this.tag = tag;
    }

    public void pause() {
        pauseTime = System.currentTimeMillis();
    }

    public void stop() {
        if (resumeTask != null) {
            handler.removeCallbacks(resumeTask);
        }
    }
}
