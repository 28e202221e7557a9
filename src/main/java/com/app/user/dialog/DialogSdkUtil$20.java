package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

import com.app.livesdk.R;

public final class DialogSdkUtil$20 implements View.OnClickListener {
    public final    Dialog              dialog;
    public final    ResultCallback      callback;

    public DialogSdkUtil$20(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only report_tv calls back, and callback must be non-null there. Other ids are ignored.
        if (id == R.id.report_tv) {
            dialog.dismiss();
            callback.onResult(1, null);
        } else if (id == R.id.cancel_tv) {
            dialog.dismiss();
        }
    }
}
