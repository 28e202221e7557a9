package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class RecordVideoClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public RecordVideoClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.callback = resultCallback;
        this.dialog = dialog;
    }

    /**
     * Reports first, then dismisses, the reverse of most listeners here; a null callback is
     * skipped.
     */
    public void onClick(View view) {
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
        this.dialog.dismiss();
    }
}
