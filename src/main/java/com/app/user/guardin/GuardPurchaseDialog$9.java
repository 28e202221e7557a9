package com.app.user.guardin;

import android.view.View;

import app.user.guardin.ui.GuardChargeInfo;

public class GuardPurchaseDialog$9 implements View.OnClickListener {

    public final GuardPurchaseDialog dialog;
    public final GuardChargeInfo guardInfo;

    public GuardPurchaseDialog$9(GuardPurchaseDialog dialog, GuardChargeInfo guardInfo) {
        this.dialog = dialog;
        this.guardInfo = guardInfo;
    }

    @Override
    public void onClick(View v) {
        GuardChargeInfo.StageGroup currentStage = guardInfo.getCurrentStage();
        if (currentStage == null || currentStage.getCurrentItem() == null) {
            return;
        }
        if (GuardPurchaseDialog.checkBalance(dialog, currentStage.getCurrentItem())) {
            dialog.openRecharge();
        } else {
            dialog.startPurchase();
        }
    }
}
