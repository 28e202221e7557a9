/*
 * Collects events of type T and hands them to an EventStore in batches, while keeping unsent
 * events saved. Each event is wrapped in a RetryableEvent and added to pending. flush moves all of
 * pending into inFlight and sends it along with a BatchCallback. The callback's follow-up tasks
 * take the batch out of inFlight and then drop it, requeue it, or re-add it with a counted retry.
 * pending, inFlight and flushFuture are shared by these tasks, which run as jobs on an executor
 * rather than on the caller's thread.
 */
package app.kit.metrics;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class BatchingQueue<T> implements EventSink<T> {
    public final EventStore<T> store;
    public final ScheduledExecutorService executor;
    public final int maxBatchSize;
    public final ForegroundTracker lifecycle;

    /**
     * Insertion order is kept, so a batch is sent in the order its events were enqueued.
     */
    public final LinkedHashSet<RetryableEvent<T>> pending = new LinkedHashSet<>();
    /**
     * Events that have been sent but not yet answered. They are still written by persistEvents, so
     * a process that dies mid-send reloads them.
     */
    public final LinkedHashSet<RetryableEvent<T>> inFlight = new LinkedHashSet<>();
    /**
     * null means no timed flush is waiting; enqueue checks this before scheduling a new one.
     */
    public final AtomicReference<Future<?>> flushFuture = new AtomicReference<>();

    @VisibleForTesting
    public final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public BatchingQueue(
            EventStore<T> store,
            ScheduledExecutorService executor,
            ForegroundTracker lifecycle,
            int maxBatchSize) {
        this.store = store;
        this.executor = executor;
        this.maxBatchSize = maxBatchSize;
        this.lifecycle = lifecycle;
    }

    @AnyThread
    public void restorePending() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RetryableEvent<T>> events = store.loadEvents();
                if (events != null && !events.isEmpty()) {
                    pending.addAll(events);
                    // Restored events go out after a one-second delay instead of waiting for a
                    // full batch or the 30-second timer.
                    flushFuture.set(executor.schedule(flushTask, 1000L, TimeUnit.MILLISECONDS));
                }
            }
        });
        // Registration is posted to the main thread, the thread that runs ForegroundTracker's
        // callbacks that read this list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lifecycle.flushers.add(BatchingQueue.this);
            }
        });
    }

    @AnyThread
    @Override
    public void enqueue(final T event) {
        executor.execute(new Runnable(){
            @Override
            public void run() {
                pending.add(new RetryableEvent<>(event));
                persistEvents(BatchingQueue.this);

                // With maxBatchSize 10, the tenth pending event flushes at once. The first event
                // only starts a 30-second timer, and events 2 to 9 see a timer already set and add
                // none.
                if (pending.size() >= BatchingQueue.this.maxBatchSize) {
                    flush();
                } else if (flushFuture.get() == null) {
                    flushFuture.set(executor.schedule(flushTask, 30000L, TimeUnit.MILLISECONDS));
                }
            }
        });
    }

    @VisibleForTesting
    @WorkerThread
    public void flush() {
        // Clearing the field lets the next enqueue start a fresh timer. cancel(false) does not
        // interrupt, so a flush running from that timer is not stopped. An empty pending still
        // clears the timer.
        Future<?> future = flushFuture.getAndSet(null);
        if (future != null) {
            future.cancel(false);
        }

        if (!pending.isEmpty()) {
            // The same RetryableEvent objects go into inFlight and into the BatchCallback, so its
            // follow-up tasks can find and remove exactly this batch.
            final List<RetryableEvent<T>> eventsToSend = new ArrayList<>(pending);
            pending.clear();

            inFlight.addAll(eventsToSend);

            store.sendEvents(flattenEvents(eventsToSend), new BatchCallback(this, eventsToSend));
        }
    }

    // Saves pending and in-flight events through the store so they survive a restart.
    public static <T> void persistEvents(BatchingQueue batchingQueue) {
        List<RetryableEvent<T>> pendingEvents = new ArrayList<>(batchingQueue.pending);
        pendingEvents.addAll(batchingQueue.inFlight);

        batchingQueue.store.saveEvents(pendingEvents);
    }

    private static <T> List<T> flattenEvents(List<RetryableEvent<T>> events) {
        // Strips the retry counts and keeps list order, so the store receives only the bare
        // events.
        final List<T> plainEvents = new ArrayList<>(events.size());
        for (RetryableEvent<T> e : events) {
            plainEvents.add(e.event);
        }
        return plainEvents;
    }
}
