package app.user.vip.callback;

import app.user.vip.dialog.VipPurchaseDialog;

import com.app.user.vip.VipActivity;

/**
 * Pairs the activity with its purchase dialog, so a confirm listener can dismiss that dialog and
 * then act on the activity.
 */
public class VipDialogHolder implements VipPurchaseDialog.DialogListener {
    public final VipActivity activity;
    public final VipPurchaseDialog dialog;

    public VipDialogHolder(VipActivity activity, VipPurchaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
