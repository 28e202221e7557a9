package com.app.user.dialog;

import android.view.View;

import app.dialog.support.ReportInputDialog;

public class ReportInputDialog$1 implements View.OnClickListener {
    public final ReportInputDialog dialog;

    public ReportInputDialog$1(ReportInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes without calling the listener, so no result is reported, and hides the keyboard.
        dialog.dismiss();
        ReportInputDialog.hideKeyboard(dialog);
    }

}
