package com.app.person.page.widget;

import android.view.View;

import app.person.info.listener.InterestDialog;

/**
 * Close-button handler. Forwards to onExit when a listener is set; otherwise the click is ignored.
 */
public class InterestDialog$1 implements View.OnClickListener {
    public final InterestDialog dialog;

    public InterestDialog$1(InterestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InterestDialog.OnInterestActionListener onInterestActionListener = dialog.adapter;
        if (onInterestActionListener == null) {
            return;
        }
        onInterestActionListener.onExit();
    }
}
