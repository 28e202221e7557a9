package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.hostcheck.AppHelper;

public final class DialogUtils$56 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogUtils$56(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Reports (1, 0, 3) before dismissing; this button does nothing else.
        AppHelper.reportLmFbPopup(1, 0, 3, "", "");
        this.dialog.dismiss();
    }
}
