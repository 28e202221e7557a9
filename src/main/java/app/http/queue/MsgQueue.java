/*
 * Contract for a store of HttpMsg entries keyed by int id that can be polled, removed by id or by
 * tag, and flagged as cancelled.
 */
package app.http.queue;

import androidx.annotation.NonNull;

import com.app.common.http.HttpMsg;

public interface MsgQueue {
    boolean add(int msgId, @NonNull HttpMsg httpMsg);

    boolean isFull();

    boolean contains(int msgId);

    boolean isEmpty();

    HttpMsg poll();

    void remove(int msgId);

    int size();

    void removeByTag(@NonNull String msgTag);

    void markAllCancelled();
}
