/*
 * When the watched dialog is dismissed, clears the PolicyInfoDialog's policyDialog field so it no
 * longer points at a closed dialog.
 */
package app.live.dialog.helper;

import android.content.DialogInterface;

import com.app.live.activity.dialog.PolicyInfoDialog;

public class PolicyInfoDismissListener implements DialogInterface.OnDismissListener {

    public final PolicyInfoDialog dialog;

    public PolicyInfoDismissListener(PolicyInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.policyDialog = null;
    }
}
