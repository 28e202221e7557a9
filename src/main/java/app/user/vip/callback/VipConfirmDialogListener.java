/*
 * Confirm closes this dialog and the holder's purchase dialog, then starts the coin purchase check
 * on the holder's activity. Cancel does nothing.
 */
package app.user.vip.callback;

import android.app.Dialog;

import app.common.dialog.TwoButtonDialog;

import com.app.user.vip.VipActivity;

public class VipConfirmDialogListener implements TwoButtonDialog.ButtonListener {
    public final VipDialogHolder holder;

    public VipConfirmDialogListener(VipDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        holder.dialog.dismiss();
        VipActivity.checkCoinsAndBuy(holder.activity);
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

}
