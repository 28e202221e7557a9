package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of a custom dialog: only closes the dialog.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
