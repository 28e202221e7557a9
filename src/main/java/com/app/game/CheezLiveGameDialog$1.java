package com.app.game;

import android.view.View;

import app.live.game.LiveGameDialog;

/**
 * Close-button listener. It only dismisses the dialog.
 */
public class CheezLiveGameDialog$1 implements View.OnClickListener {
    public final LiveGameDialog dialog;

    public CheezLiveGameDialog$1(LiveGameDialog liveGameDialog) {
        this.dialog = liveGameDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
