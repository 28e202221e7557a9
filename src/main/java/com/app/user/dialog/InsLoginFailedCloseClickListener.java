package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class InsLoginFailedCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public InsLoginFailedCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing is reported back.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
