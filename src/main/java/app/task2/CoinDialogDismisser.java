/*
 * Runnable that dismisses the given CoinRewardDialog's dialog, reading the field when run and
 * doing nothing if it is null.
 */
package app.task2;

import android.app.Dialog;

public class CoinDialogDismisser implements Runnable {
    public final CoinRewardDialog coinRewardDialog;

    public CoinDialogDismisser(CoinRewardDialog coinRewardDialog) {
        this.coinRewardDialog = coinRewardDialog;
    }

    @Override
    public void run() {
        Dialog dialog = this.coinRewardDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
