package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogSdkUtil$32 implements View.OnClickListener {
    public final    Dialog              dialog;

    public DialogSdkUtil$32(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog, with no callback or report.
        dialog.dismiss();
    }
}
