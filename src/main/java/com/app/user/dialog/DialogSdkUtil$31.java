package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class DialogSdkUtil$31 implements View.OnClickListener {
    public final    ResultCallback      callback;
    public final    boolean             flag;
    public final    Dialog              dialog;

    public DialogSdkUtil$31(ResultCallback callback, boolean flag, Dialog dialog) {
        this.callback = callback;
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            ResultCallback target = callback;
            int resultCode;
            // Flag selects result 3, otherwise 1. The dialog closes even without a callback.
            if (flag) {
                resultCode = 3;
            } else{
                resultCode = 1;
            }
            target.onResult(resultCode, null);
        }
        dialog.dismiss();
    }
}
