package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

/**
 * Confirm button of a custom dialog: closes the dialog, then reports code 1 (confirmed) with no
 * payload to the callback.
 */
public class DialogConfirmClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ResultCallback callback;

    public DialogConfirmClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onResult(1, null);
    }
}
