package com.app.user.guardin.page;

import android.app.Dialog;
import android.view.View;

import app.guard.ui.UnrenewDialogConfigurator;

/**
 * Confirm button of the unrenew dialog: closes the dialog and asks the guarded page to stop
 * renewing the order the dialog was opened for.
 */
public class UnrenewConfirmClickListener implements View.OnClickListener {
    public final UnrenewDialogConfigurator configurator;
    public final Dialog dialog;

    public UnrenewConfirmClickListener(UnrenewDialogConfigurator configurator, Dialog dialog) {
        this.configurator = configurator;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        configurator.getFragment().requestUnrenew(configurator.getOrderId());
    }
}
