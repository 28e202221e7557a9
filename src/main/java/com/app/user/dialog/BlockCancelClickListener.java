package com.app.user.dialog;

import android.app.Dialog;
import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;

public final class BlockCancelClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final boolean hasReportVersion;
    public final int kid;

    public BlockCancelClickListener(Dialog dialog, boolean hasReportVersion, int kid) {
        this.dialog = dialog;
        this.hasReportVersion = hasReportVersion;
        this.kid = kid;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // Same event as the other button but with click=0; here the dialog isn't null-checked and
        // no callback is reported.
        if (!this.hasReportVersion) {
            ReportEvent reportEvent = new KewlReport("kewl_block_cl");
            reportEvent.values.put("kid", Integer.valueOf(this.kid));
            reportEvent.values.put("click", Integer.valueOf(0));
            reportEvent.flush();
        }
    }
}
