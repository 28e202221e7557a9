package com.app.user.dialog;

import android.view.View;

import app.dialog.support.CashDialog;

public class CashDialog$2 implements View.OnClickListener {
    public final    CashDialog          owner;

    public CashDialog$2(CashDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The reference is cleared after dismissing, so a second tap does nothing.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
