/*
 * Adapts a ResultCallback to RequestCallback, passing errCode and msg through unchanged. Events
 * are dropped when the target is null.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;

public final class ListenerForwarderA
        implements RequestCallback {
    public final ResultCallback target;

    public ListenerForwarderA(ResultCallback target) {
        this.target = target;
    }

    @Override
    public void onEvent(int errCode, Object msg) {
        ResultCallback target = this.target;
        // The final field is read once into a local before the null check.
        if (null != target) {
            target.onEvent(errCode, msg);
        }
    }
}
