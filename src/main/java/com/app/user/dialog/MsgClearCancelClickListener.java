package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class MsgClearCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public MsgClearCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing is reported back to callers.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
