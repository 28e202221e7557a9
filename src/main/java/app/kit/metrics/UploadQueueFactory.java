/*
 * Provides the BatchingQueue over UploadStore. Its batch size of one means events are never held
 * back for batching, and it restores saved uploads and registers with the tracker before being
 * returned.
 */
package app.kit.metrics;

import app.kit.metrics.upload.UploadStore;
import dagger.internal.Preconditions;

import dagger.internal.Factory;
import java.util.concurrent.ScheduledExecutorService;
import javax.inject.Provider;

public final class UploadQueueFactory implements Factory {
    public final Provider<UploadStore> storeProvider;
    public final Provider<ScheduledExecutorService> executorProvider;
    public final Provider<ForegroundTracker> trackerProvider;

    public UploadQueueFactory(Provider<UploadStore> store, Provider<ScheduledExecutorService> executor, Provider<ForegroundTracker> tracker) {
        this.storeProvider = store;
        this.executorProvider = executor;
        this.trackerProvider = tracker;
    }

    @Override
    public final Object get() {
        final UploadStore store = this.storeProvider.get();
        final ScheduledExecutorService executor = this.executorProvider.get();
        final ForegroundTracker tracker = this.trackerProvider.get();
        // With maxBatchSize 1, pending holds at least one event after each add, so every enqueue
        // flushes at once and the 30-second timer is never scheduled.
        BatchingQueue batchingQueue = new BatchingQueue(store, executor, tracker, 1);
        batchingQueue.restorePending();
        Preconditions.checkNotNull(batchingQueue, "Cannot return null from a non-@Nullable @Provides method");
        return batchingQueue;
    }
}
