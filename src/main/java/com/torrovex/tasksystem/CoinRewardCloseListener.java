/*
 * Click handler for a CoinRewardDialog's close control: it dismisses the dialog and clears the
 * CoinRewardDialog's reference to it. Because the field becomes null, a second tap finds nothing
 * to dismiss and does nothing.
 */
package com.torrovex.tasksystem;

import android.app.Dialog;
import android.view.View;

import app.task2.CoinRewardDialog;

public class CoinRewardCloseListener implements View.OnClickListener {

    public final CoinRewardDialog rewardDialog;

    public CoinRewardCloseListener(CoinRewardDialog coinRewardDialog) {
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
