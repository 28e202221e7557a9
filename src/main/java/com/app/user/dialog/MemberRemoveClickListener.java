package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

public final class MemberRemoveClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public MemberRemoveClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.callback = resultCallback;
        this.dialog = dialog;
    }

    /**
     * Same as the payload-1 listener but with payload 2; the callback must not be null.
     */
    public void onClick(View v) {
        this.callback.onResult(1, Integer.valueOf(2));
        this.dialog.dismiss();
    }
}
