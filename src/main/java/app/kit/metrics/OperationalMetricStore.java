/*
 * The EventStore for OpMetric values. sendEvents sorts a batch into counter, timer and level
 * lists, posts them as one Metrics request through MetricsClient, and maps the asynchronous result
 * onto the BatchCallback that BatchingQueue passed in. saveEvents and loadEvents keep the unsent
 * RetryableEvent list as one serialized string in SharedPreferences. BatchingQueue writes it
 * through persistEvents and reads it in restorePending.
 */
package app.kit.metrics;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.LevelMetric;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.TimerMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OperationalMetricStore implements EventStore<OpMetric> {
    public final SharedPreferences preferences;
    public final MetricsClient metricsClient;
    /**
     * Converts between the RetryableEvent list and the stored string.
     */
    public final GsonEventSerializer serializer;

    public OperationalMetricStore(
            final SharedPreferences preferences,
            final MetricsClient metricsClient,
            final GsonEventSerializer serializer) {
        this.preferences = preferences;
        this.metricsClient = metricsClient;
        this.serializer = serializer;
    }

    @Override
    @WorkerThread
    public void sendEvents(final List<OpMetric> events, final EventStore.SendCallback callback) {
        final MetricsClient client = this.metricsClient;
        final List<CounterMetric> counterMetrics = new ArrayList<>();
        final List<TimerMetric> timerMetrics = new ArrayList<>();
        final List<LevelMetric> levelMetrics = new ArrayList<>();

        // Each metric goes into at most one list, checked in counter, timer, level order. A metric
        // with none of the three set is left out of the request.
        for (OpMetric opMetric: events) {
            if (opMetric.counter_metric != null) {
                counterMetrics.add(opMetric.counter_metric);
            } else if (opMetric.timer_metric != null) {
                timerMetrics.add(opMetric.timer_metric);
            } else if (opMetric.level_metric != null) {
                levelMetrics.add(opMetric.level_metric);
            }
        }

        // These handlers run on Retrofit's callback thread. Each outcome is passed on as a task on
        // the queue's executor, which is where the queue's sets are changed.
        final Callback<Void> callback2 = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A 2xx status completes the batch: its events leave inFlight and the saved list
                // is rewritten without them.
                if (response.isSuccessful()) {
                    ((BatchCallback) callback).onSuccess();
                    return;
                }

                try {
                    // An HTTP error status counts as a failed attempt. The error body text becomes
                    // the Error message, and RetryFailedBatch re-adds only events not retried
                    // before.
                    final Error error = new Error(response.errorBody().string());

                    final BatchCallback batchCallback = (BatchCallback) callback;
                    batchCallback.queue.executor.execute(new RetryFailedBatch(batchCallback, error));
                } catch (NullPointerException | IOException err) {
                    final Error error2 = new Error("response unsuccessful");

                    final BatchCallback batchCallback2 = (BatchCallback) callback;
                    batchCallback2.queue.executor.execute(new RetryFailedBatch(batchCallback2, error2));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // An IOException, such as a lost connection, requeues the batch without raising
                // any retry count; the events then wait in pending for the next flush. Any other
                // throwable counts as a failed attempt.
                if (throwable instanceof IOException) {
                    ((BatchCallback) callback).onRetryableFailure();
                    return;
                }
                final Error error = new Error(throwable);

                BatchCallback batchCallback = (BatchCallback) callback;
                batchCallback.queue.executor.execute(new RetryFailedBatch(batchCallback, error));
            }
        };

        // All three lists go into a single request, even when some are empty.
        Metrics metrics =
                new Metrics.Builder()
                        .counters(counterMetrics)
                        .timers(timerMetrics)
                        .levels(levelMetrics)
                        .build();

        Call<Void> call = client.postOperationalMetrics(metrics);

        // enqueue returns at once; the result arrives later through the handlers above.
        call.enqueue(callback2);
    }

    @Override
    @WorkerThread
    public void saveEvents(final List<RetryableEvent<OpMetric>> pendingEvents) {
        // The whole list, pending first and then in-flight, replaces the previous value under this
        // one key. apply writes to disk asynchronously.
        preferences.edit().putString("unsent_operational_metrics", this.serializer.serialize(pendingEvents)).apply();
    }

    @Override
    @WorkerThread
    public List<RetryableEvent<OpMetric>> loadEvents() {
        // With nothing stored, getString returns null and that null goes to the serializer.
        // restorePending accepts a null or empty result.
        return serializer.deserialize(OpMetric.ADAPTER, preferences.getString("unsent_operational_metrics", null));
    }

}
