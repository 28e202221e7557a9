package app.recharge2;

import app.net.callback.ResultCallback;

/**
 * 此类仅为完成事件转发使用
 */
public final class PayEventForwarder implements ResultCallback {
    public final Listener delegate;

    public PayEventForwarder(Listener callback) {
        this.delegate = callback;
    }

    @Override
    public void dispatch(int resultCode, Object object) {
        // A null delegate is accepted; events are then dropped.
        if (null != delegate) {
            delegate.onEvent(resultCode, object);
        }
    }

}
