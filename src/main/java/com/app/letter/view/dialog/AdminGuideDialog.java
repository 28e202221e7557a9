/*
 * Stores the context, a cancelable flag and a dismiss callback for an admin guide dialog. The
 * constructor only records these three values and builds no views, so the dialog and text view
 * fields stay null until something else assigns them.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;

public class AdminGuideDialog implements View.OnClickListener {

    public AlertDialog2 dialog;

    public TextView titleView;
    public TextView contentView;
    public Context context;

    public AdminGuideCallback callback;
    /**
     * Copied from the constructor's cancel argument.
     */
    public boolean cancelable;

    public interface AdminGuideCallback {
        /** The dialog was dismissed. */
        void onDismiss();
    }

    public AdminGuideDialog(Context context, boolean cancel, AdminGuideCallback callback) {
        this.context = context;
        this.cancelable = cancel;
        this.callback = callback;

    }

    @Override
    public void onClick(View v) {
    }

}
