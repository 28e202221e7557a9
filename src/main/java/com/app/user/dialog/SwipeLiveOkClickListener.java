package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class SwipeLiveOkClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public SwipeLiveOkClickListener(Dialog dialog, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.callback = resultCallback;
    }

    /**
     * Reports code 1 with no payload after dismissing; the callback must not be null.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onResult(1, null);
    }
}
