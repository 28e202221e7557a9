package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class FamilyFrozenOkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public FamilyFrozenOkClickListener(Dialog dialog, Activity activity) {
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
