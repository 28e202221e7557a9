/*
 * Confirm-button handler that closes the pending dialog, shows a loading state and requests the
 * group by the detail's user id, with GroupInfoResultCallback handling the reply and dismissing
 * the loading tip.
 */
package app.letter.listener;

import android.content.DialogInterface;

import app.group.request.GroupRequests;

import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInfoActivity.DialogHolder;

public class GroupInfoQuitClickListener implements DialogInterface.OnClickListener {
    public final DialogHolder dialog;

    public GroupInfoQuitClickListener(DialogHolder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.activity.dialogHolder.dismiss();
        dialog.activity.dialogHolder = null;
        // The holder keeps its own activity reference, so this still works after the activity's
        // dialog field has been nulled.
        GroupInfoActivity activity = dialog.activity;
        activity.showLoadingMessage();
        GroupRequests groupRequests = GroupRequests.Holder.INSTANCE;
        groupRequests.requestGroupById(activity.groupDetail.getUserInfo().userId, new GroupInfoResultCallback(activity));
    }
}
