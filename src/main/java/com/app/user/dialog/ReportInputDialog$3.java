package com.app.user.dialog;

import android.view.View;

import app.dialog.support.ReportInputDialog;

public class ReportInputDialog$3 implements View.OnClickListener {
    public final ReportInputDialog dialog;

    public ReportInputDialog$3(ReportInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ReportInputDialog.hideKeyboard(dialog);
        if (dialog.listener != null) {
            // Sends code 1 with the trimmed text. Whitespace-only input arrives as an empty
            // string.
            dialog.listener.onResult(1, dialog.editView.getText().toString().trim());
        }
    }

}
