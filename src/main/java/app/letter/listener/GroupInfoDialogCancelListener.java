/*
 * Button handler that dismisses the group-info activity's open dialog and drops the activity's
 * reference to it.
 */
package app.letter.listener;

import android.content.DialogInterface;

import com.app.letter.view.activity.GroupInfoActivity.DialogHolder;

public class GroupInfoDialogCancelListener implements DialogInterface.OnClickListener {
    public final DialogHolder dialog;

    public GroupInfoDialogCancelListener(DialogHolder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.activity.dialogHolder.dismiss();
        // Cleared only after dismissing, since the dismiss call needs the reference.
        dialog.activity.dialogHolder = null;
    }
}
