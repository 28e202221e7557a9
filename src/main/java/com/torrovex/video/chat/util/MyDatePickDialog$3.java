package com.torrovex.video.chat.util;

import android.view.View;

import app.chat.room.DatePickDialog;

public class MyDatePickDialog$3 implements View.OnClickListener {
    public final DatePickDialog picker;

    /**
     * Only closes the picker; cancelCallback is not called.
     */
    public MyDatePickDialog$3(DatePickDialog datePickDialog) {
        this.picker = datePickDialog;
    }

    @Override
    public void onClick(View v) {
        this.picker.dialog.dismiss();
    }
}
