package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class MemberAdminClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public MemberAdminClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.callback = resultCallback;
        this.dialog = dialog;
    }

    /**
     * Reports code 1 with payload 1 before dismissing; the callback must not be null.
     */
    public void onClick(View v) {
        this.callback.onResult(1, Integer.valueOf(1));
        this.dialog.dismiss();
    }
}
