/*
 * Handles a sent batch: it removes the batch's events from inFlight, then rewrites the saved list
 * so restorePending won't reload them.
 */
package app.kit.metrics;

public final class CompleteBatch implements Runnable {
    public final BatchCallback callback;

    public CompleteBatch(final BatchCallback batchCallback) {
        this.callback = batchCallback;
    }

    @Override
    public void run() {
        callback.queue.inFlight.removeAll(callback.events);
        BatchingQueue.persistEvents(callback.queue);
    }
}
