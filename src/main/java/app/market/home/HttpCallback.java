/*
 * Receives an asynchronous result: the parsed data on success, or a failure with no detail.
 */
package app.market.home;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailure();

}
