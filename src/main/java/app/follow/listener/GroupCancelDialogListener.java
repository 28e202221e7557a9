/*
 * Dismisses the fragment's quotaDialog on a button click and clears the field.
 */
package app.follow.listener;

import android.content.DialogInterface;

import com.app.user.fra.GroupFra;

public class GroupCancelDialogListener implements DialogInterface.OnClickListener {

    public final GroupFra fragment;

    public GroupCancelDialogListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // quotaDialog must be non-null here because it is used without a check.
        fragment.quotaDialog.dismiss();
        fragment.quotaDialog = null;
    }
}
