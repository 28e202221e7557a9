/*
 * Dismisses a CheckInResultDialog on click only when its closing flag is set; otherwise the click
 * is ignored.
 */
package com.app.user.task;

import android.view.View;

import app.checkin.CheckInResultDialog;

public class DismissClickListener implements View.OnClickListener {
    public final CheckInResultDialog dialog;

    public DismissClickListener(CheckInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.closing) {
            dialog.dismiss();
        }
    }
}
