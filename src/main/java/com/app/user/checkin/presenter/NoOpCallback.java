/*
 * Discards every result code and payload, for places that require a ResultCallback but need no
 * reaction.
 */
package com.app.user.checkin.presenter;

import app.net.callback.ResultCallback;

public class NoOpCallback implements ResultCallback {
    @Override
    public void onResult(int resultCode, Object resultObj) {
    }
}
