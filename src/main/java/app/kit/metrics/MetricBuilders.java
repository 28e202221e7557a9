/*
 * Static helpers that wrap a named counter or timer value in an OpMetric. Each one is stamped with
 * the current wall-clock time, split into whole seconds and nanoseconds.
 */
package app.kit.metrics;

import androidx.annotation.NonNull;

import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.TimerMetric;
import com.snapchat.kit.sdk.core.metrics.model.Timestamp;

import java.util.concurrent.TimeUnit;

public class MetricBuilders {
    /**
     * 1000 milliseconds per second and 1,000,000 nanoseconds per millisecond, derived from
     * TimeUnit.
     */
    public static final long MILLIS_PER_SECOND = TimeUnit.SECONDS.toMillis(1L);
    public static final int NANOS_PER_MILLI = (int) TimeUnit.MILLISECONDS.toNanos(1L);

    @NonNull
    public static OpMetric counterOpMetric(String name, long amount) {
        final CounterMetric counterMetric =
                new CounterMetric.Builder()
                        .name(name)
                        .count(amount)
                        .timestamp(currentTimestamp())
                        .build();

        return new OpMetric.Builder().counter_metric(counterMetric).build();
    }

    @NonNull
    public static OpMetric timerOpMetric(String name, long latency) {
        final TimerMetric timerMetric =
                new TimerMetric.Builder()
                        .name(name)
                        .latency_millis(latency)
                        .timestamp(currentTimestamp())
                        .build();

        return new OpMetric.Builder().timer_metric(timerMetric).build();
    }

    /**
     * With millisSinceEpoch 5,123: seconds = 5123 / 1000 = 5, and nanos = (5123 % 1000) *
     * 1,000,000 = 123,000,000. The largest nanos value is 999,000,000, which fits in an int.
     */
    public static Timestamp currentTimestamp() {
        final long millisSinceEpoch = System.currentTimeMillis();

        return new Timestamp.Builder()
                .seconds(millisSinceEpoch / MILLIS_PER_SECOND)
                .nanos((int) (millisSinceEpoch % MILLIS_PER_SECOND) * NANOS_PER_MILLI)
                .build();
    }
}
