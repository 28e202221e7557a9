package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class DialogSdkUtil$21 implements View.OnClickListener {
    public final    Dialog              dialog;
    public final    ResultCallback      callback;

    public DialogSdkUtil$21(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Callback is called without a null check, so it must be set.
        callback.onResult(1, null);
    }
}
