/*
 * On a button click, closes and clears quotaDialog, shows loading and requests group categories,
 * with GroupInviteCallback taking the reply.
 */
package app.follow.listener;

import android.content.DialogInterface;

import app.group.request.GroupRequests;

import com.app.user.fra.GroupFra;

public class GroupExitDialogListener implements DialogInterface.OnClickListener {

    public final GroupFra fragment;

    public GroupExitDialogListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.quotaDialog.dismiss();
        fragment.quotaDialog = null;
        // GroupInviteCallback calls cancelLoading when the reply arrives, which ends this loading
        // state.
        fragment.showLoading2();
        GroupRequests.Holder.INSTANCE.requestGroupCategories(new GroupInviteCallback(fragment));
    }
}
