package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class ResetPasswordOkClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback resultCallback;

    public ResetPasswordOkClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    /**
     * Dismisses first, then reports code 1 with no payload; a null callback is allowed and
     * skipped.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.resultCallback != null) {
            this.resultCallback.onResult(1, null);
        }
    }
}
