/*
 * Click handler for a CoinRewardDialog's confirm control: it dismisses the dialog and sets the
 * CoinRewardDialog's dialog field to null. A repeated tap then sees null and does nothing, the
 * same as the close handler.
 */
package com.torrovex.tasksystem;

import android.app.Dialog;
import android.view.View;

import app.task2.CoinRewardDialog;

public class CoinRewardConfirmListener implements View.OnClickListener {

    public final CoinRewardDialog rewardDialog;

    public CoinRewardConfirmListener(CoinRewardDialog coinRewardDialog) {
        rewardDialog = coinRewardDialog;
    }

    @Override
    public void onClick(View v) {
        CoinRewardDialog coinRewardDialog = rewardDialog;

        if (coinRewardDialog.dialog != null) {
            CoinRewardDialog.CoinDialogListener coinDialogListener = coinRewardDialog.listener;
            Dialog dialog = coinRewardDialog.dialog;

            dialog.dismiss();

            Dialog dialog2 = null;
            coinRewardDialog.dialog = dialog2;
        }
    }
}
