package com.app.person.page.widget;

import android.view.View;

import app.person.info.listener.InterestDialog;

/**
 * Edit-button handler. Forwards to edit() when a listener is set; otherwise the click does
 * nothing.
 */
public class InterestDialog$2 implements View.OnClickListener {
    public final InterestDialog dialog;

    public InterestDialog$2(InterestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InterestDialog.OnInterestActionListener onInterestActionListener = dialog.adapter;
        if (onInterestActionListener == null) {
            return;
        }
        onInterestActionListener.edit();
    }
}
