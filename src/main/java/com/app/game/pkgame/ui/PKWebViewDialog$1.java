package com.app.game.pkgame.ui;

import android.view.View;

import app.game.pkgame.listener.WebViewDialogController;

/**
 * Forwards a click to the controller's webViewDialogListener.onFinish().
 */
public class PKWebViewDialog$1 implements View.OnClickListener {
    public final WebViewDialogController controller;

    public PKWebViewDialog$1(WebViewDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.webViewDialogListener.onFinish();
    }
}
