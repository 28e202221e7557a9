package com.app.user.guardin;

import android.view.View;

import app.user.guardin.ui.GuardChargeInfo;

public class GuardPurchaseDialog$4 implements View.OnClickListener {

    public final GuardPurchaseDialog dialog;
    public final GuardChargeInfo.StageItem grade;

    public GuardPurchaseDialog$4(GuardPurchaseDialog dialog, GuardChargeInfo.StageItem grade) {
        this.dialog = dialog;
        this.grade = grade;
    }

    /**
     * Makes the tapped item the current stage's selection, then refreshes the label, closes the
     * popup and rebinds prices. With no current stage, the views still refresh.
     */
    @Override
    public void onClick(View v) {
        if (dialog.guardInfo.getCurrentStage() != null) {
            dialog.guardInfo.getCurrentStage().currentItem = grade;
        }
        dialog.showCurrentGrade();
        if (dialog.gradePopup != null) {
            dialog.gradePopup.dismiss();
        }
        dialog.bindPurchaseViews();
    }
}
