/*
 * On any button click, whatever its index, clears the UsageAgreeDialog's policyDialog field; the
 * clicked DialogInterface itself is left untouched.
 */
package app.live.dialog.helper;

import android.content.DialogInterface;

import com.app.live.activity.dialog.UsageAgreeDialog;

public class UsageAgreeClickListener implements DialogInterface.OnClickListener {

    public final UsageAgreeDialog dialog;

    public UsageAgreeClickListener(UsageAgreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.policyDialog = null;
    }
}
