/*
 * Routes clicks from three dialog rows to a LoadingController and then dismisses the dialog.
 */
package com.app.follow.impl;

import android.app.Dialog;
import android.view.View;

import app.follow.ui.LoadingController;

import com.app.homepage.R;

public final class DialogUtils$1 implements View.OnClickListener {

    public final LoadingController callback;
    public final Dialog dialog;

    public DialogUtils$1(LoadingController callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Delete calls show(), report calls hide() and cancel calls cancel(), each before
        // dismiss(). A view with any other id does nothing and leaves the dialog open.
        if (id == R.id.layout_dynamic_delete) {
            callback.show();
            dialog.dismiss();
        } else if (id == R.id.layout_dynamic_report) {
            callback.hide();
            dialog.dismiss();
        } else if (id == R.id.layout_dynamic_cancel) {
            callback.cancel();
            dialog.dismiss();
        }
    }
}
