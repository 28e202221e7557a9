/*
 * Clears the fragment's quotaDialog reference whenever the dialog is dismissed, whatever closed
 * it, so a closed dialog is not kept.
 */
package app.follow.listener;

import android.content.DialogInterface;

import com.app.user.fra.GroupFra;

public class GroupDialogDismissListener implements DialogInterface.OnDismissListener {

    public final GroupFra fragment;

    public GroupDialogDismissListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.quotaDialog = null;
    }
}
