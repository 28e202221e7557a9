package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class BagFansCardCloseClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public BagFansCardCloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing is reported back.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
