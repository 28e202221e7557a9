package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogSdkUtil$1 implements View.OnClickListener {
    public final    Dialog              dialog;

    public DialogSdkUtil$1(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the dialog, with no callback or report.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
