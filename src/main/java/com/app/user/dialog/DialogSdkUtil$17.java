package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.net.callback.ResultCallback;

public final class DialogSdkUtil$17 implements View.OnClickListener {
    public final    ResultCallback      callback;
    public final    Dialog              dialog;
    public final    int                 kid;

    public DialogSdkUtil$17(Dialog dialog, int kid, ResultCallback callback) {
        this.dialog = dialog;
        this.kid = kid;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ReportEvent reportEvent = new KewlReport("kewl_report_cl");
        reportEvent.params.put("kid", Integer.valueOf(kid));
        // Reports Click as 0, then calls back with result 5 and no data.
        reportEvent.params.put("Click", Integer.valueOf(0));
        reportEvent.flush();
        if (callback != null) {
            callback.onResult(5, null);
        }
    }
}
