/*
 * Countdown that calls onTick about every countDownInterval and calls onFinish2 once
 * millisInFuture has elapsed. It is driven by delayed handler message 1 and measured against
 * elapsedRealtime, so wall-clock changes do not affect it. start sets finishTime and posts the
 * first message. cancel sets the flag and removes pending messages. Both methods, and the handler,
 * hold the object's lock.
 */
package app.config;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer2 {
    public boolean cancelled = false;
    public final long countDownInterval;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the timer, and
     * callbacks run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer2.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = finishTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish2();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // Subtracts the time spent in onTick from the next delay. If onTick overran,
                    // whole intervals are added until the delay is non-negative. For example,
                    // interval 1000 with a 2500 ms onTick gives -1500, then -500, then 500.
                    long delay = (lastTickStart + countDownInterval) - SystemClock.elapsedRealtime();
                    while (delay < 0) {
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
    public long finishTime;
    public final long millisInFuture;

    public abstract void onFinish2();

    public abstract void onTick(long j);

    public CountdownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    public final synchronized CountdownTimer2 start() {
        this.cancelled = false;
        // A non-positive duration calls onFinish2 at once, on the caller's thread, and sends no
        // ticks.
        if (this.millisInFuture <= 0) {
            onFinish2();
        } else {
            this.finishTime = SystemClock.elapsedRealtime() + this.millisInFuture;
            this.handler.sendMessage(this.handler.obtainMessage(1));
        }
        return this;
    }
}
