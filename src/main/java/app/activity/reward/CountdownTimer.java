/*
 * Repeats onTick on the Handler's thread at a fixed interval: start() posts message 1, each
 * handled message calls onTick and re-posts itself, and cancel() sets a flag and removes pending
 * messages. The timer's monitor guards both the flag and each tick.
 */
package app.activity.reward;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 自定义计时器
 */

public abstract class CountdownTimer {

    public long intervalMillis;
    public boolean cancelled = false;

    /**
     * @param intervalMillis the interval between ticks
     */
    public CountdownTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * Cancel the timer.
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    /**
     * Start the timer.
     */
    public synchronized final CountdownTimer start() {
        cancelled = false;
        // Each call posts its own message 1, and each message re-posts itself, so call this only
        // while the timer is stopped.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished the timer's interval
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the timer, and that thread needs a Looper.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // A message that was already taken from the queue when cancel() ran still reaches
                // this point, and this check stops it.
                if (cancelled)
                    return;
                final long start = SystemClock.elapsedRealtime();
                // Passes the fixed interval each time, not a remaining time.
                onTick(intervalMillis);

                // take into account user's onTick taking time to execute
                long delay = intervalMillis + (start - SystemClock.elapsedRealtime());
                String timer = "onTick cast millisecond : " + (intervalMillis - delay);
                while (delay < 0) delay += intervalMillis;
                // The delay is the interval minus the time onTick took, raised by whole intervals
                // while negative. With an interval of 1000 and an onTick of 150 ms it is 850. With
                // an onTick of 2300 ms it is -1300, then -300, then 700.
                sendMessageDelayed(obtainMessage(1), delay);
            }
        }

    };

    public static class TickInterval {
        public TickInterval(long intervalMillis) {}
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

}
