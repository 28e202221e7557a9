package com.app.user.dialog;

import android.view.View;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.dialog.support.ReportInputDialog;

public class ReportDialog$2 implements View.OnClickListener {
    public final ReportDialog dialog;

    public ReportDialog$2(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Opens a free-text ReportInputDialog that shares reportCallback. It is built and shown
        // only while inputDialog is still null.
        dialog.dismiss();
        if (dialog.inputDialog == null) {
            dialog.inputDialog = new ReportInputDialog(dialog.context, dialog.reportCallback);
            dialog.inputDialog.show();
        }
        ReportEvent event = new KewlReport("kewl_report_cl");
        event.params.put("kid", dialog.reportType);
        // 13 is also the code mapped to report_dialog_item_9.
        event.params.put("Click", 13);
        event.flush();
    }

}
