package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class BirthdayWarnCancelClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public BirthdayWarnCancelClickListener(Dialog dialog, ResultCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Reports code 2 with no payload after dismissing; the callback must not be null.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onResult(2, null);
    }
}
