package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class MsgClearConfirmClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public MsgClearConfirmClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.callback = resultCallback;
    }

    public void onClick(View v) {
        // The callback runs only when the dialog is non-null, so a null dialog reports nothing at
        // all.
        if (this.dialog != null) {
            this.dialog.dismiss();
            if (this.callback != null) {
                this.callback.onResult(1, null);
            }
        }
    }
}
