package com.app.user.dialog;

import android.view.View;

import app.net.callback.ResultCallback;

public final class DialogSdkUtil$7 implements View.OnClickListener {
    public final    ResultCallback      callback;

    public DialogSdkUtil$7(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Calls back with 3 but leaves any dialog open.
        if (callback != null) {
            callback.onResult(3, null);
        }
    }
}
