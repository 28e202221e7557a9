package com.app.user.login.view.ui;

import android.view.View;

import app.login.visitor.VisitorLoginPopup;

public class VisitorLoginCloseClickListener implements View.OnClickListener {
    public final VisitorLoginPopup popup;

    public VisitorLoginCloseClickListener(VisitorLoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Ignored while interceptTouch is set, which VisitorLoginButtonClickListener does once
        // login starts, so the dialog cannot be closed mid-request.
        if (!this.popup.interceptTouch) {
            if (this.popup.dialog != null && this.popup.dialog.isShowing()) {
                this.popup.hideKeyboard();
                this.popup.dialog.dismiss();
            }
        }
    }
}
