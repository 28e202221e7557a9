/*
 * Closes a CheckInResultDialog's inner dialog on click, unless that dialog's guide background
 * image is visible; while the guide shows the click does nothing, and a null inner dialog is
 * ignored.
 */
package com.app.user.task;

import android.view.View;
import android.widget.ImageView;

import app.checkin.CheckInResultDialog;

public class CloseClickListener implements View.OnClickListener {
    public final CheckInResultDialog dialog;

    public CloseClickListener(CheckInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.dialog != null) {
            ImageView guideBg = dialog.guideBg;
            if (guideBg != null && guideBg.getVisibility() == View.VISIBLE) {
                return;
            }
            dialog.dialog.dismiss();
        }
    }
}
