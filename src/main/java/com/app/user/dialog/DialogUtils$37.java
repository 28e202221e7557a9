package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogUtils$37 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogUtils$37(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no callback or result is involved.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
