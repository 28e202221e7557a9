/*
 * Hides a CheckInResultDialog's guide group on click by making it GONE, so it takes no layout
 * space.
 */
package com.app.user.task;

import android.view.View;

import app.checkin.CheckInResultDialog;

public class GuideHideClickListener implements View.OnClickListener {
    public final CheckInResultDialog dialog;

    public GuideHideClickListener(CheckInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.guideGroup.setVisibility(View.GONE);
    }
}
