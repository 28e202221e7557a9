package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.net.callback.ResultCallback;

public final class DialogSdkUtil$16 implements View.OnClickListener {
    public final    ResultCallback      callback;
    public final    Dialog              dialog;
    public final    int                 kid;

    public DialogSdkUtil$16(Dialog dialog, int kid, ResultCallback callback) {
        this.dialog = dialog;
        this.kid = kid;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports and hands back the tapped label.
        dialog.dismiss();
        ReportEvent reportEvent = new KewlReport("kewl_report_cl");
        reportEvent.params.put("kid", Integer.valueOf(kid));
        // The view's tag must hold an Integer; unboxing a missing tag throws.
        int click = (Integer) v.getTag();
        reportEvent.params.put("Click", Integer.valueOf(click));
        reportEvent.flush();
        if (callback != null) {
            // Result code 1, with the tapped view's text as data.
            callback.onResult(1, ((TextView) v).getText().toString());
        }
    }
}
