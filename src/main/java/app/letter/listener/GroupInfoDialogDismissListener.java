/*
 * Clears the group-info activity's dialog reference whenever that dialog is dismissed, so the
 * field never points at a closed dialog.
 */
package app.letter.listener;

import android.content.DialogInterface;

import com.app.letter.view.activity.GroupInfoActivity.DialogHolder;

public class GroupInfoDialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogHolder dialog;

    public GroupInfoDialogDismissListener(DialogHolder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.activity.dialogHolder = null;
    }
}
