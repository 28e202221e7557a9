package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogUtils$2 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogUtils$2(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no result is reported to anyone.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
