/*
 * On any button click, whatever its index, clears the PolicyInfoDialog's policyDialog field; the
 * clicked DialogInterface itself is left untouched.
 */
package app.live.dialog.helper;

import android.content.DialogInterface;

import com.app.live.activity.dialog.PolicyInfoDialog;

public class PolicyInfoClickListener implements DialogInterface.OnClickListener {

    public final PolicyInfoDialog dialog;

    public PolicyInfoClickListener(PolicyInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.policyDialog = null;
    }
}
