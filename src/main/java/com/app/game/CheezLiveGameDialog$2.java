package com.app.game;

import android.view.View;

import app.context.AppState;
import app.util.ToastUtils;
import app.live.game.LiveGameDialog;
import app.config.AlgDataReporter;

import com.app.livesdk.R;
import com.torrovex.video.chat.activity.ChatFraBase$GameCallback;

public class CheezLiveGameDialog$2 implements View.OnClickListener {
    public final LiveGameDialog dialog;

    public CheezLiveGameDialog$2(LiveGameDialog liveGameDialog) {
        this.dialog = liveGameDialog;
    }

    @Override
    public void onClick(View v) {
        // Does nothing if no dismiss callback is set. Any callback other than
        // ChatFraBase$GameCallback fails the cast.
        if (this.dialog.dismissCallback != null) {
            ChatFraBase$GameCallback callback = (ChatFraBase$GameCallback) this.dialog.dismissCallback;
            // While a game is already starting, a repeated tap only shows a toast.
            if (callback.this$0.gameStarting) {
                ToastUtils.showToastRes(AppState.context, R.string.thruthordare_again_click_game_start, 0);
                return;
            }
            AlgDataReporter.postLmFunction(1633);
            // Reports 1633 and starts mode 1. CheezLiveGameDialog$3 is the same except for 1634
            // and mode 2.
            callback.this$0.startGame(1, false);
            callback.this$0.dismissGameDialog();
        }
    }
}
