package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogUtils$21 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogUtils$21(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing is reported back to callers.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
