/*
 * Confirm closes the dialog, then buys through VipActivity.purchase when only vipFlag is set, or
 * through checkCoinsAndBuy when only renewFlag is set.
 */
package app.user.vip.callback;

import android.app.Dialog;

import app.common.dialog.TwoButtonDialog;

import com.app.user.vip.VipActivity;

public class VipPayDialogListener implements TwoButtonDialog.ButtonListener {
    public final boolean vipFlag, renewFlag;
    public final VipActivity activity;

    public VipPayDialogListener(VipActivity activity, boolean vipFlag, boolean renewFlag) {
        this.activity = activity;
        this.vipFlag = vipFlag;
        this.renewFlag = renewFlag;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        // With both flags true or both false, confirm only dismisses the dialog.
        if (vipFlag && !renewFlag) {
            VipActivity.purchase(activity);
        } else if (!vipFlag && renewFlag) {
            VipActivity.checkCoinsAndBuy(activity);
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
    }
}
