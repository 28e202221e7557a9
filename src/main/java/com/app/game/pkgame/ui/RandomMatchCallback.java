/*
 * Keeps the dialog and the rematch flag for a join request, and for any reply posts a
 * RandomMatchResultTask with the code and result to the dialog's handler.
 */
package com.app.game.pkgame.ui;

import app.net.callback.ResultCallback;

public class RandomMatchCallback implements ResultCallback {
    public final PKGameHostReadyDialog dialog;
    public final boolean rematch;

    public RandomMatchCallback(PKGameHostReadyDialog pKGameHostReadyDialog, boolean rematch) {
        this.dialog = pKGameHostReadyDialog;
        this.rematch = rematch;
    }

    @Override
    public void onResult(int code, Object result) {
        this.dialog.handler.post(new RandomMatchResultTask(this, code, result));
    }
}
