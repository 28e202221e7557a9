package com.app.follow.impl;

import android.app.Dialog;
import android.view.View;

import app.follow.ui.LoadingController;

import com.app.homepage.R;

/**
 * Click listener of the delete/report dialog made by AppUtils.createDeleteReportDialog: closes the
 * dialog and passes the chosen item to the controller (delete to show, report to hide, cancel to
 * cancel).
 */
public class DialogUtilsListener implements View.OnClickListener {
    public final LoadingController controller;
    public final Dialog dialog;

    public DialogUtilsListener(LoadingController controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.layout_dynamic_delete) {
            controller.show();
        } else if (id == R.id.layout_dynamic_report) {
            controller.hide();
        } else if (id == R.id.layout_dynamic_cancel) {
            controller.cancel();
        }
    }
}
