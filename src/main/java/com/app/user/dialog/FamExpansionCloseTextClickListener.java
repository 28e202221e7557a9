package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class FamExpansionCloseTextClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FamExpansionCloseTextClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no result goes back to callers.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
