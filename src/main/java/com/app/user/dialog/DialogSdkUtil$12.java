package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;

public final class DialogSdkUtil$12 implements View.OnClickListener {
    public final    DialogSdkUtil.SdkResultHolder holder;
    public final    Activity            activity;
    public final    Dialog              dialog;

    public DialogSdkUtil$12(DialogSdkUtil.SdkResultHolder holder, Activity activity, Dialog dialog) {
        this.holder = holder;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Records 3 and reports it when opened from EditAttribActivity, but starts no picker; the
        // dialog only closes.
        holder.result = 3;
        if ((activity.getLocalClassName().equals("com.app.user.account.EditAttribActivity"))) {
            ReportEvent reportEvent = new KewlReport("kewl_headp_editor");
            reportEvent.params.put("kid", Integer.valueOf(holder.result));
            String uid = UserSession.instance.getUid();
            // A missing uid is reported as an empty string.
            if (uid == null) {
                uid = "";
            }
            reportEvent.putSanitizedString("uid", uid);
            reportEvent.params.put("resource", Integer.valueOf(0));
            reportEvent.flush();
        }
        dialog.dismiss();
    }
}
