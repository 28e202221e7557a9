/*
 * When the watched dialog is dismissed, clears the UsageAgreeDialog's policyDialog field so it no
 * longer points at a closed dialog.
 */
package app.live.dialog.helper;

import android.content.DialogInterface;

import com.app.live.activity.dialog.UsageAgreeDialog;

public class UsageAgreeDismissListener implements DialogInterface.OnDismissListener {

    public final UsageAgreeDialog dialog;

    public UsageAgreeDismissListener(UsageAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.policyDialog = null;
    }
}
