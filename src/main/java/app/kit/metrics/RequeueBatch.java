/*
 * Moves a batch from inFlight back to pending, leaving each event's retry count unchanged.
 */
package app.kit.metrics;

public final class RequeueBatch implements Runnable {
    public final BatchCallback callback;

    public RequeueBatch(final BatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.queue.inFlight.removeAll(callback.events);
        callback.queue.pending.addAll(callback.events);
    }
}
