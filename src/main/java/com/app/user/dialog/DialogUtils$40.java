package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogUtils$40 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogUtils$40(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no callback is held or called.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
