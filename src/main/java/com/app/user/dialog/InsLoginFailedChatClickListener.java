package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.alertdialog.ManagedDialog;
import app.feedback.FeedbackManager;

public final class InsLoginFailedChatClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public InsLoginFailedChatClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // instanceof is false for null, so a null context is skipped; chat opens only for an
        // active Activity, and the dialog always closes.
        if (this.context instanceof Activity) {
            if (ManagedDialog.isActivityActive((Activity) this.context)) {
                FeedbackManager.INSTANCE.startChat(this.context, 1);
            }
        }
        this.dialog.dismiss();
    }
}
