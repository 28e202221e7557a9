package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DialogUtils$31 implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public DialogUtils$31(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Dismisses before finishing so the dialog does not outlive the activity window it belongs to.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
