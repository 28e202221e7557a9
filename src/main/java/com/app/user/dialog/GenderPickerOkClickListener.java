package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

import com.app.user.view.GenderPicker;

public final class GenderPickerOkClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;
    public final GenderPicker picker;

    public GenderPickerOkClickListener(Dialog dialog, ResultCallback resultCallback, GenderPicker genderPicker) {
        this.dialog = dialog;
        this.callback = resultCallback;
        this.picker = genderPicker;
    }

    /**
     * Both callback and picker must be non-null; the picked gender is sent as the payload with
     * code 1.
     */
    public void onClick(View view) {
        this.dialog.dismiss();
        this.callback.onResult(1, this.picker.getGender());
    }
}
