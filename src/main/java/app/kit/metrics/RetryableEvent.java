/*
 * Pairs an event with how many times it has been re-sent after a failure. It is stored as JSON
 * with the fields retry_count and event.
 */
package app.kit.metrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RetryableEvent<T> {
    /**
     * These JSON names are how saved events are written and read back by the store's serializer.
     */
    @Expose
    @SerializedName("retry_count")
    public int retryCount = 0;

    @Expose
    @SerializedName("event")
    public T event;

    public RetryableEvent(T event) {
        this.event = event;
    }

    public RetryableEvent(T event, int retryCount) {
        this.retryCount = retryCount;
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RetryableEvent)) {
            return false;
        } else {
            RetryableEvent other = (RetryableEvent)o;
            // Two wrappers are equal only when both the retry count and the wrapped event match.
            return Objects.equals(this.retryCount, other.retryCount) && Objects.equals(this.event, other.event);
        }
    }
}
