package app.user.vip.dialog;

import android.content.Context;

import app.alertdialog.ManagedDialog;

/**
 * A VIP purchase dialog; VipDialogHolder pairs one with its activity so that a confirm listener can
 * dismiss it and then act on the activity.
 */
public class VipPurchaseDialog extends ManagedDialog {

    public VipPurchaseDialog(Context context) {
        super(context);
    }

    /**
     * Marks what listens to a purchase dialog's choice.
     */
    public interface DialogListener {
    }
}
