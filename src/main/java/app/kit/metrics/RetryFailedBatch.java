/*
 * Handles a failed send: it takes the batch out of inFlight, re-adds the events that still have an
 * attempt left, and saves the result.
 */
package app.kit.metrics;

import java.util.List;

public final class RetryFailedBatch implements Runnable {
    public final BatchCallback callback;

    public RetryFailedBatch(final BatchCallback batchCallback, final Error error) {
        this.callback = batchCallback;
    }

    @Override
    public void run() {
        callback.queue.inFlight.removeAll(callback.events);
        List<RetryableEvent> events = callback.events;

        // Events get one more attempt; ones already retried are dropped.
        for (RetryableEvent event: events) {
            // With retryCount 0 the event returns with count 1; on its next failure, count 1 fails
            // this test and it is dropped.
            if (event.retryCount <= 0) {
                event.retryCount += 1;
                callback.queue.pending.add(event);
            }
        }
        // Saving here removes the dropped events from storage too.
        BatchingQueue.persistEvents(callback.queue);
    }
}
