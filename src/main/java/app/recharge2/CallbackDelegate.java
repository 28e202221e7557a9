package app.recharge2;

import app.core.net.callback.RequestCallback;

/**
 * Adapts a ResultCallback to RequestCallback. With a null listener, every event is dropped silently.
 */
public final class CallbackDelegate implements RequestCallback {

    private final ResultCallback delegate;
    public CallbackDelegate(ResultCallback listener) {
        this.delegate = listener;
    }

    @Override
    public void onEvent(int code, Object arg) {
        if (null != this.delegate) {
            this.delegate.onEvent(code, arg);
        }
    }
}
