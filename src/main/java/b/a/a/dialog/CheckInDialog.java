/*
 * Check-in dialog that passes its context and int straight to ManagedDialog.
 */
package b.a.a.dialog;

import android.content.Context;

import app.alertdialog.ManagedDialog;

/**
 * 签到dialog
 */
public class CheckInDialog extends ManagedDialog {
    public CheckInDialog(Context context, int i) {
        super(context, i);
    }
}
