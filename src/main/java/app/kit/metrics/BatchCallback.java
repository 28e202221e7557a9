package app.kit.metrics;

import java.util.List;

/**
 * Ties a sent batch to its queue. Its state changes run as executor tasks, ordered with enqueue
 * and flush.
 */
public final class BatchCallback implements EventStore.SendCallback {
    public final BatchingQueue queue;
    public final List events;

    public BatchCallback(final BatchingQueue queue, final List events) {
        this.queue = queue;
        this.events = events;
    }

    // Both methods hand their work to the queue's executor.

    // Puts the batch back into the pending set for a later attempt.
    public void onRetryableFailure() {
        queue.executor.execute(new RequeueBatch(this));
    }

    // A refused batch gets one more attempt; a transport failure is requeued uncounted.
    public void onRetry(Error error) {
        queue.executor.execute(new RetryFailedBatch(this, error));
    }

    public void onNetworkError() {
        onRetryableFailure();
    }

    // Drops the batch from the in-flight set and persists what is left.
    public void onSuccess() {
        queue.executor.execute(new CompleteBatch(this));
    }
}
