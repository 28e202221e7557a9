/*
 * Provides the BatchingQueue for operational metrics, built over OperationalMetricStore with a
 * batch size of 10. The queue starts restoring saved metrics and registering with the
 * ForegroundTracker before it is returned.
 */
package app.kit.metrics;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import java.util.concurrent.ScheduledExecutorService;
import javax.inject.Provider;

public final class OperationalMetricsQueueFactory implements Factory {
    public final Provider<OperationalMetricStore> storeProvider;
    public final Provider<ScheduledExecutorService> executorProvider;
    public final Provider<ForegroundTracker> trackerProvider;

    public OperationalMetricsQueueFactory(final Provider<OperationalMetricStore> storeProvider, final Provider<ScheduledExecutorService> executorProvider, final Provider<ForegroundTracker> trackerProvider) {
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final Object get() {
        final OperationalMetricStore store = this.storeProvider.get();
        final ScheduledExecutorService executor = this.executorProvider.get();
        final ForegroundTracker tracker = this.trackerProvider.get();

        // Ten pending metrics trigger an immediate flush; fewer are sent by the 30-second timer or
        // when the last started activity stops.
        BatchingQueue batchingQueue = new BatchingQueue(store, executor, tracker, 10);
        // Must run once per queue: it loads what the store saved earlier and adds the queue to the
        // tracker's flushers.
        batchingQueue.restorePending();
        Preconditions.checkNotNull(batchingQueue, "Cannot return null from a non-@Nullable @Provides method");
        return batchingQueue;
    }
}
