package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.net.callback.ResultCallback;

import com.joyinme.cheezlive.R;

public final class GenderSelectClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;

    public GenderSelectClickListener(ResultCallback resultCallback, Dialog dialog) {
        this.callback = resultCallback;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Buttons map to string codes: female "0", male "1", secret "-1", trans "-2". Codes are
        // strings, not ints. Unknown ids leave the dialog open; callback must be non-null.
        switch (v.getId()) {
            case R.id.gender_select_female:
                this.callback.onResult(1, "0");
                this.dialog.dismiss();
                return;
            case R.id.gender_select_male:
                this.callback.onResult(1, "1");
                this.dialog.dismiss();
                return;
            case R.id.gender_select_secret:
                this.callback.onResult(1, "-1");
                this.dialog.dismiss();
                return;
            case R.id.gender_select_trans:
                this.callback.onResult(1, "-2");
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
