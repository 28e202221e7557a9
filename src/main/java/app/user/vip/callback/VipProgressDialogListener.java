/*
 * Ties VipActivity's payDialog to a CashDialog: confirm dismisses it if shown, and dismissal
 * clears activity.payDialog.
 */
package app.user.vip.callback;

import android.content.DialogInterface;

import app.dialog.support.CashDialog;

import com.app.user.vip.VipActivity;

public class VipProgressDialogListener implements CashDialog.CashDialogListener {
    public final VipActivity activity;

    public VipProgressDialogListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Each link is checked, so a missing or already hidden dialog is left alone.
        if (activity.payDialog != null && activity.payDialog.dialog != null
                && activity.payDialog.dialog.isShowing()) {
            activity.payDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference makes later null checks treat the dialog as gone.
        activity.payDialog = null;
    }
}
