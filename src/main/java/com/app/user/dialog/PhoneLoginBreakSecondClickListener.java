package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class PhoneLoginBreakSecondClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public PhoneLoginBreakSecondClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.callback = resultCallback;
    }

    /**
     * Reports code 1002 rather than the usual 1; a null callback is skipped after dismissing.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(1002, null);
        }
    }
}
