/*
 * Forwards RequestCallback results to a ResultCallback without altering them, and does nothing if
 * the target is null.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;

public final class ListenerForwarderC
        implements RequestCallback {
    public final ResultCallback target;

    public ListenerForwarderC(ResultCallback target) {
        this.target = target;
    }

    @Override
    public void onEvent(int errCode, Object msg) {
        ResultCallback target = this.target;
        // With a null target, onEvent returns without effect.
        if (null != target) {
            target.onEvent(errCode, msg);
        }
    }
}
