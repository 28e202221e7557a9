/*
 * Bridges RequestCallback events to a ResultCallback with the same code and payload. Events are
 * ignored when no target was given.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;

public final class ListenerForwarderB
        implements RequestCallback {
    public final ResultCallback target;

    public ListenerForwarderB(ResultCallback target) {
        this.target = target;
    }

    @Override
    public void onEvent(int errCode, Object msg) {
        ResultCallback target = this.target;
        // A null target means the event is silently discarded instead of throwing.
        if (null != target) {
            target.onEvent(errCode, msg);
        }
    }
}
