package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.alertdialog.ManagedDialog;
import app.hostcheck.AppHelper;
import app.feedback.FeedbackManager;

public final class FbLoginFailedFeedbackClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public FbLoginFailedFeedbackClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Feedback opens only for a live Activity context; otherwise it's skipped, but the (1, 0,
        // 4) report still goes out and the dialog still closes.
        if (this.context != null && (this.context instanceof Activity) && ManagedDialog.isActivityActive((Activity) this.context)) {
            FeedbackManager.INSTANCE.openFeedbackPage(this.context, 1);
        }
        AppHelper.reportLmFbPopup(1, 0, 4, "", "");
        this.dialog.dismiss();
    }
}
