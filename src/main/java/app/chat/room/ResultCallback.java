/*
 * Two-way callback: onResult receives a typed value, and onEmpty reports the case without one.
 */
package app.chat.room;

public interface ResultCallback<T> {

    void onResult(T result);

    void onEmpty();
}
