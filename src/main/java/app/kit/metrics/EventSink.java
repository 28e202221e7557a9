/*
 * The one entry point callers use to hand over an event, from any thread.
 */
package app.kit.metrics;

import androidx.annotation.AnyThread;

public interface EventSink<T> {
    @AnyThread
    void enqueue(T event);
}
