package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;
import app.hostcheck.AppHelper;

public final class PhoneLoginBreakCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public PhoneLoginBreakCancelClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * The callback, if any, runs before the registered-password report (1, 5), which is sent even
     * without a callback.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
        AppHelper.reportRegisteredPassword(1, 5);
    }
}
