package com.app.user.dialog;

import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.ReportUtils;

public class ReportDialog$1 implements View.OnClickListener {
    public final ReportDialog dialog;

    public ReportDialog$1(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ReportEvent event = new KewlReport("kewl_report_cl");
        event.params.put("kid", dialog.reportType);
        event.params.put("Click", 0);
        event.flush();
        ReportUtils.reportKewlEvent(dialog.reportType, 2, 1);
    }

}
