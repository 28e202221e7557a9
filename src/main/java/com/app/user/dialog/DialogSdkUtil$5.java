package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class DialogSdkUtil$5 implements View.OnClickListener {
    public final    Dialog              dialog;
    public final    ResultCallback      callback;

    public DialogSdkUtil$5(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back with result 2; a null callback just closes.
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(2, null);
        }
    }
}
