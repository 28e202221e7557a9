/*
 * Applies one invite result on the dialog's main-looper handler. It always hides the loading layer
 * first. Result code 1 means success, 5 shows the blocked-words toast, and any other code shows
 * the unstable-network toast.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.widget.Toast;

import app.util.ToastUtils;
import app.vcall.invite.InviteDialogManager;

import com.app.livesdk.R;

public class InviteResultTask implements Runnable {
    public final int resultCode;
    public final InviteCallback callback;

    public InviteResultTask(InviteCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        callback.dialog.showLoading(false);
        if (resultCode == 1) {
            ToastUtils.showToastRes(callback.dialog.context, R.string.invite_success, Toast.LENGTH_SHORT);
            // Each invited user's uid is added to the shared pending set on InviteDialogManager
            // before the listener is told.
            for (int i = 0; i < callback.dialog.selectedUsers.size(); i++) {
                String uid = callback.dialog.selectedUsers.get(i).uid;
                InviteDialogManager.pendingUids.add(uid);
            }
            // Setting inviteSucceeded first makes the dialog's onDismiss skip its onInviteCancel
            // call, so a successful invite is not also reported as a cancel.
            callback.dialog.inviteSucceeded = true;
            callback.dialog.listener.onInviteSuccess(callback.content);
        } else if (resultCode == 5) {
            ToastUtils.showToastRes(callback.dialog.context, R.string.contain_bad_words, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastRes(callback.dialog.context, R.string.network_unstable, Toast.LENGTH_SHORT);
        }
    }
}
