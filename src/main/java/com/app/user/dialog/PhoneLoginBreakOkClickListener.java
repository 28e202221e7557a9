package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.hostcheck.AppHelper;

public final class PhoneLoginBreakOkClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public PhoneLoginBreakOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Dismisses, then sends the registered-password report with arguments 1 and 4.
        this.dialog.dismiss();
        AppHelper.reportRegisteredPassword(1, 4);
    }
}
