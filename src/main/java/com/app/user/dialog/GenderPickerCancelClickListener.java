package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class GenderPickerCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public GenderPickerCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; no result is reported to anyone.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
