/*
 * Keeps the two invite dialogs and three uid sets, and tears them all down together in
 * clearAndDismiss. The sets are static, so every instance reads and clears the same contents. The
 * dialog fields belong to each instance and are assigned from outside, since the constructor
 * stores only the fragment manager.
 */
package app.vcall.invite;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteEditDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class InviteDialogManager {

    public VcallInviteDialog inviteDialog;
    public VcallInviteEditDialog inviteEditDialog;
    public FragmentManager fragmentManager;

    /**
     * Static, so clearing them through one manager empties them for every other holder as well.
     */
    public static Set<String> pendingUids = new HashSet<>();
    public static Set<String> skippedUids = new HashSet<>();
    public static Set<String> acceptedUids = new HashSet<>();

    public int dialogState = 0;

    public InviteDialogManager(Context context, boolean m11To33, VideoDataInfo videoDataInfo, FragmentManager fragmentManager) {
        new ArrayList<>();
        this.fragmentManager = fragmentManager;
    }

    public void clearAndDismiss() {
        pendingUids.clear();
        skippedUids.clear();
        acceptedUids.clear();
        // A dialog is dismissed and its field nulled only when the host fragment manager has not
        // saved state and the dialog is still attached. Otherwise the reference is kept, so a
        // later call can try the dismissal again.
        if (inviteDialog != null) {
            if (!fragmentManager.isStateSaved() && inviteDialog.isAdded() && inviteDialog.getFragmentManager()!= null) {
                inviteDialog.dismissAllowingStateLoss();
                inviteDialog = null;
            }
        }
        if (inviteEditDialog != null) {
            if (!fragmentManager.isStateSaved() && inviteEditDialog.isAdded() && inviteEditDialog.getFragmentManager()!=null) {
                inviteEditDialog.dismissAllowingStateLoss();
                inviteEditDialog = null;
            }
        }
    }

}
