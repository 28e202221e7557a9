package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class InsLoginFailedOkClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public InsLoginFailedOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing else happens here.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
