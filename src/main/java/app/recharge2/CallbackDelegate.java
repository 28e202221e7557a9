package app.recharge2;

import app.base.net.callback.ResultCallback;

/**
 * Adapts a Listener to ResultCallback. With a null listener, every event is dropped silently.
 */
public final class CallbackDelegate implements ResultCallback {

    private final Listener delegate;
    public CallbackDelegate(Listener listener) {
        this.delegate = listener;
    }

    @Override
    public void onEvent(int code, Object arg) {
        if (null != this.delegate) {
            this.delegate.onEvent(code, arg);
        }
    }
}
