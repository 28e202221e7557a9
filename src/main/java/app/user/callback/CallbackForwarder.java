/*
 * Wraps another ResultCallback, held in delegate, and relays a call to it only when resultCode
 * equals 1, passing data through unchanged; a call with any other code reaches nothing.
 */
package app.user.callback;

import app.net.callback.ResultCallback;

public final class CallbackForwarder implements ResultCallback {
    public final ResultCallback delegate;

    public CallbackForwarder(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Only successful results are forwarded.
        if(resultCode == 1) {
            delegate.onResult(1, data);
        }
    }
}
