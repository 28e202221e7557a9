/*
 * Provides the BatchingQueue that feeds ServerEventUploader. It takes the uploader, the scheduled
 * executor and the ForegroundTracker from their providers. Since restorePending is called before
 * the queue is returned, loading saved events and registering with the tracker are already queued
 * when a caller first enqueues.
 */
package app.kit.metrics;

import app.snap.events.metrics.ServerEventUploader;
import dagger.internal.Preconditions;

import dagger.internal.Factory;
import java.util.concurrent.ScheduledExecutorService;
import javax.inject.Provider;

public final class EventQueueFactory implements Factory {
    public final Provider<ServerEventUploader> storeProvider;
    public final Provider<ScheduledExecutorService> executorProvider;
    public final Provider<ForegroundTracker> trackerProvider;

    public EventQueueFactory(Provider<ServerEventUploader> storeProvider, Provider<ScheduledExecutorService> executorProvider, Provider<ForegroundTracker> trackerProvider) {
        this.storeProvider = storeProvider;
        this.executorProvider = executorProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public final Object get() {
        final ServerEventUploader store = this.storeProvider.get();
        final ScheduledExecutorService executor = this.executorProvider.get();
        final ForegroundTracker tracker = this.trackerProvider.get();
        // Batches ServerEventUploader events by 10, or after 30 s. restorePending reloads saved
        // events and has the main thread register the queue with the tracker.
        BatchingQueue batchingQueue = new BatchingQueue(store, executor, tracker, 10);
        batchingQueue.restorePending();
        // The object was just built with new, so this check cannot fail here.
        Preconditions.checkNotNull(batchingQueue, "Cannot return null from a non-@Nullable @Provides method");
        return batchingQueue;
    }
}
