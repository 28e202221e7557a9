package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.hostcheck.AppHelper;

public final class FbLoginFailedCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FbLoginFailedCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Reports (1, 0, 3) before dismissing; this button does nothing else.
        AppHelper.reportLmFbPopup(1, 0, 3, "", "");
        this.dialog.dismiss();
    }
}
