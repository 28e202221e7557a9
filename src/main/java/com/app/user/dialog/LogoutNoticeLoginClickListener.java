package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class LogoutNoticeLoginClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public LogoutNoticeLoginClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.callback = resultCallback;
    }

    public void onClick(View v) {
        // Dismisses, then reports code 1 with no payload; a null callback is tolerated and
        // skipped.
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
    }
}
