/*
 * A ResultCallback whose constructor ignores the request it is given and whose onResult drops
 * every result.
 */
package app.api;

import app.net.callback.ResultCallback;

public class NoopCallback implements ResultCallback {
    public NoopCallback(SessionManager.BaseSessionMsg msg) {
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
    }
}
