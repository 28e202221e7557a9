package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class FamExpansionCloseIconClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FamExpansionCloseIconClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no callback or result is involved.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
