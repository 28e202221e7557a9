package com.app.user.dialog;

import android.view.View;

import app.dialog.support.CashDialog;

public class CashDialog$3 implements View.OnClickListener {
    public final    CashDialog          owner;

    public CashDialog$3(CashDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            // With a listener set, this click does not dismiss; without one, it only dismisses.
            if (owner.listener != null) {
                owner.listener.onConfirm();
            } else {
                owner.dialog.dismiss();
            }
        }
    }
}
