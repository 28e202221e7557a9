package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.hostcheck.AppHelper;

public final class FbLoginFailedOkClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FbLoginFailedOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Reports (1, 0, 2) before dismissing; this button does nothing else.
        AppHelper.reportLmFbPopup(1, 0, 2, "", "");
        this.dialog.dismiss();
    }
}
