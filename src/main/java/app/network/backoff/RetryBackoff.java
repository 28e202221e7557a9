/*
 * Computes the wait before a retry in nanoseconds: a fixed 900 ms while attempts is below
 * fastAttempts, then the configured delay converted through its unit.
 */
package app.network.backoff;

import java.util.concurrent.TimeUnit;

public class RetryBackoff {
    public long delay;
    public TimeUnit unit;

    public int attempts;
    public int fastAttempts;  // 快速重试次数

    public RetryBackoff(long delay, TimeUnit unit, int fastAttempts) {
        this.delay = delay;
        this.unit = unit;
        this.fastAttempts = fastAttempts;
        this.attempts = 0;
    }

    /**
     * Example: with fastAttempts 2 and attempts 0 this returns 900,000,000 ns; past that, a null
     * unit gives 0.
     */
    public long computeDelay() {
        long delay;
        if (attempts < fastAttempts) {
            // 快速重试
            long finalExpectedBackoffTime = 900;
            delay = TimeUnit.MILLISECONDS.toNanos(finalExpectedBackoffTime);
        } else {
            delay = unit != null ? unit.toNanos(this.delay) : 0;
        }

        return delay;
    }


}
