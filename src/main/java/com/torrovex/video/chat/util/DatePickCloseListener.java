/*
 * Closes the date picker dialog on click, without confirming the date or passing it to the
 * picker's callback.
 */
package com.torrovex.video.chat.util;

import android.view.View;

import app.chat.room.DatePickDialog;

public class DatePickCloseListener implements View.OnClickListener {
    public final DatePickDialog picker;

    public DatePickCloseListener(DatePickDialog datePickDialog) {
        this.picker = datePickDialog;
    }

    @Override
    public void onClick(View v) {
        this.picker.dialog.dismiss();
    }
}
