package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class SwipeLiveCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public SwipeLiveCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no callback is held or called.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
