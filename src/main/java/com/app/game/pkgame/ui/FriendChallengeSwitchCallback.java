/*
 * Receives the server reply to a friend or challenge switch change and posts its handling to the
 * dialog's handler, along with the switch type and the switch value from before the change.
 */
package com.app.game.pkgame.ui;

import app.net.callback.ResultCallback;

public class FriendChallengeSwitchCallback implements ResultCallback {
    public final PKGameHostReadyDialog dialog;
    public final String type;
    public final boolean wasOn;

    public FriendChallengeSwitchCallback(PKGameHostReadyDialog pKGameHostReadyDialog, String type, boolean wasOn) {
        this.dialog = pKGameHostReadyDialog;
        this.type = type;
        this.wasOn = wasOn;
    }

    @Override
    public void onResult(int code, Object result) {
        this.dialog.handler.post(new FriendChallengeSwitchTask(this, code));
    }
}
