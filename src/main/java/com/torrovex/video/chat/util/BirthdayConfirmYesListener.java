/*
 * Accepts the chosen birthday: it closes the confirmation dialog and the date picker, each only if
 * it exists, then passes the formatted date to the cancel callback when one is set.
 */
package com.torrovex.video.chat.util;

import android.view.View;

import app.chat.room.DatePickDialog;

public class BirthdayConfirmYesListener implements View.OnClickListener {
    public final DatePickDialog picker;

    public BirthdayConfirmYesListener(DatePickDialog datePickDialog) {
        this.picker = datePickDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.picker.pickerDialog != null) {
            this.picker.pickerDialog.dismiss();
        }
        if (this.picker.dialog != null) {
            this.picker.dialog.dismiss();
        }
        if (this.picker.cancelCallback != null) {
            this.picker.cancelCallback.onCancel(this.picker.formatDate());
        }
    }
}
