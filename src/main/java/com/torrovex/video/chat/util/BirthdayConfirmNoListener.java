/*
 * Closes only the birthday confirmation dialog when its no button is tapped, leaving the date
 * picker open so the user can choose again.
 */
package com.torrovex.video.chat.util;

import android.view.View;

import app.chat.room.DatePickDialog;

public class BirthdayConfirmNoListener implements View.OnClickListener {
    public final DatePickDialog picker;

    public BirthdayConfirmNoListener(DatePickDialog datePickDialog) {
        this.picker = datePickDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.picker.pickerDialog != null) {
            this.picker.pickerDialog.dismiss();
        }
    }
}
