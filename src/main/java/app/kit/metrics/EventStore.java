package app.kit.metrics;

import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * Backend for BatchingQueue: sends a batch and saves or loads unsent events. All three are called
 * on a worker thread.
 */
public interface EventStore<T> {
    // Handle passed along with a batch; the queue's callback type carries the actual methods.
    interface SendCallback {
    }

    @WorkerThread
    void sendEvents(List<T> list, SendCallback callback);

    @WorkerThread
    void saveEvents(List<RetryableEvent<T>> pendingEvents);

    @WorkerThread
    List<RetryableEvent<T>> loadEvents();
}
