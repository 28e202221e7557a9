package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.net.callback.ResultCallback;

public final class BlockConfirmClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final Dialog dialog;
    public final boolean hasReportVersion;
    public final int kid;

    public BlockConfirmClickListener(Dialog dialog, boolean hasReportVersion, int kid, ResultCallback resultCallback) {
        this.dialog = dialog;
        this.hasReportVersion = hasReportVersion;
        this.kid = kid;
        this.callback = resultCallback;
    }

    public void onClick(View v) {
        // A null dialog makes the whole click a no-op: no event, no callback.
        if (this.dialog != null) {
            this.dialog.dismiss();
            // kewl_block_cl is sent only when hasReportVersion is false; click=1 marks this
            // button, the other button sends click=0.
            if (!this.hasReportVersion) {
                ReportEvent reportEvent = new KewlReport("kewl_block_cl");
                reportEvent.values.put("kid", Integer.valueOf(this.kid));
                reportEvent.values.put("click", Integer.valueOf(1));
                reportEvent.flush();
            }
            if (this.callback != null) {
                this.callback.onResult(1, null);
            }
        }
    }
}
