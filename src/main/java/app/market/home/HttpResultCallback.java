/*
 * Receives an asynchronous result: the parsed data on success, or an error code and message on
 * failure.
 */
package app.market.home;

public interface HttpResultCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
