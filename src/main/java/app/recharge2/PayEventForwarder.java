/*
 * Relays each RequestCallback event, with its result code and payload unchanged, to the
 * ResultCallback given at construction. Events are silently dropped when that delegate is null.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;

/**
 * 此类仅为完成事件转发使用
 */
public final class PayEventForwarder implements RequestCallback {
    public final ResultCallback delegate;

    public PayEventForwarder(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onEvent(int resultCode, Object object) {
        if (null != delegate) {
            delegate.onEvent(resultCode, object);
        }
    }

}
