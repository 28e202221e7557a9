package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class LogoutNoticeCancelClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public LogoutNoticeCancelClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.callback = resultCallback;
    }

    public void onClick(View v) {
        // Dismisses, then reports code 2 with no payload; a null callback is tolerated and
        // skipped.
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(2, null);
        }
    }
}
