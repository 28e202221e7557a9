/*
 * Shared stateless callback that ignores every result, for uploads that need no response handling.
 */
package app.location;

import app.net.callback.ResultCallback;

public final class NoOpCallback implements ResultCallback {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    @Override
    public final void onResult(int event, Object obj) {
    }
}
