/*
 * Selection callback for the guest list, the mirror of SelectedFansListener. It updates
 * selectedUsers and the fans fragment, refreshes the next button, and records each selected uid in
 * skippedUids.
 */
package vcall.invite.listener;

import app.vcall.invite.InviteDialogManager;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;

/**
 * Keeps the dialog's selection and the fans list in sync when a user is (de)selected.
 */
public class SelectedGuestListener implements VcallInviteDialog.InviteCallback {
    private final VcallInviteDialog dialog;

    public SelectedGuestListener(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(VcallInviteAdapter.InviteUser user) {
        if (!dialog.selectedUsers.contains(user)) {
            dialog.selectedUsers.add(user);
            dialog.fansFra.filterByName(user.uid);
        }
        VcallInviteDialog.updateNextButton(dialog);

        // The uid goes into skippedUids on every select, even when the user was already listed.
        InviteDialogManager.skippedUids.add(user.uid);

    }

    @Override
    public void onDeselect(VcallInviteAdapter.InviteUser user) {
        if (dialog.selectedUsers.contains(user)) {
            dialog.selectedUsers.remove(user);
            dialog.fansFra.filterByName(user.uid);
        }
        VcallInviteDialog.updateNextButton(dialog);

        // 从任一记录集合中移除该用户
        if (InviteDialogManager.skippedUids.contains(user.uid)) {
            InviteDialogManager.skippedUids.remove(user.uid);
        } else {
            InviteDialogManager.acceptedUids.remove(user.uid);
        }

    }

    @Override
    public void onSelectedCountChanged(final int selectedCount) {
        // sourceFlag simply holds the latest selected count.
        dialog.sourceFlag = selectedCount;
    }
}
