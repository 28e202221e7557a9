/*
 * A ResultCallback whose onResult ignores every result code and payload.
 */
package app.dynamic.feed.presenter;

import app.net.callback.ResultCallback;

public class EmptyCallback implements ResultCallback {

    @Override
    public void onResult(int resultCode, Object resultObj) {

    }
}
