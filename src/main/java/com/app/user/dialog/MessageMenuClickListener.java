package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

import com.joyinme.cheezlive.R;

public final class MessageMenuClickListener implements View.OnClickListener {
    public final ResultCallback resultCallback;
    public final Dialog unReadDialog;

    public MessageMenuClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.resultCallback = resultCallback;
        this.unReadDialog = dialog;
    }

    public void onClick(View v) {
        // One listener serves both buttons by view id; unknown ids do nothing. Mark-read reports
        // before dismissing, and resultCallback must be non-null.
        switch (v.getId()) {
            case R.id.layout_cancel:
                this.unReadDialog.dismiss();
                return;
            case R.id.layout_mark_read:
                this.resultCallback.onResult(1, null);
                this.unReadDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
