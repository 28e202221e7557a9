/*
 * Closes the purchase dialog fragment when its underlying dialog is dismissed, then reports the
 * purchase outcome.
 */
package app.user.guardin.ui;

import android.content.DialogInterface;

import com.app.user.guardin.GuardPurchaseDialog;

/**
 * 对话框关闭监听器
 * 处理对话框关闭时的回调
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final GuardPurchaseDialog dialog;
    public final GuardPurchaseDialog.PurchaseCallback callback;
    public final GuardChargeInfo.StageGroup stage;
    public final boolean isRenew;

    public DialogDismissListener(GuardPurchaseDialog dialog, 
                                 GuardPurchaseDialog.PurchaseCallback callback,
                                 GuardChargeInfo.StageGroup stage,
                                 boolean isRenew) {
        this.dialog = dialog;
        this.callback = callback;
        this.stage = stage;
        this.isRenew = isRenew;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Uses the state-loss variant so that dismissing after the host has saved its state does
        // not throw.
        dialog.dismissAllowingStateLoss();
        // The callback is optional; the stage and renew flag it receives are the ones fixed at
        // construction.
        if (callback != null) {
            callback.onPurchaseResult(stage, isRenew);
        }
    }
}
