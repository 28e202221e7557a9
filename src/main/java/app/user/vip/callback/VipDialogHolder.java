package app.user.vip.callback;

import app.user.vip.dialog.VipPurchaseDialog;

import com.app.user.vip.VipActivity;

/**
 * Pairs the activity with its purchase dialog: the chosen way of paying dismisses that dialog and
 * then starts the store purchase or the coin purchase on the activity.
 */
public class VipDialogHolder implements VipPurchaseDialog.DialogListener {
    public final VipActivity activity;
    public final VipPurchaseDialog dialog;

    public VipDialogHolder(VipActivity activity, VipPurchaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOfficialPay() {
        dialog.dismiss();
        VipActivity.purchase(activity);
    }

    @Override
    public void onCoinPay() {
        dialog.dismiss();
        VipActivity.checkCoinsAndBuy(activity);
    }
}
