package com.app.user.guardin;

import app.user.guardin.ui.GuardChargeInfo;
import app.user.guardin.ui.GuardPurchaseTask;

/**
 * Purchase task callback that keeps the dialog, the stage group, the anchor id and the source tag
 * captured when the purchase began.
 */
public class GuardPurchaseOwner implements GuardPurchaseTask.Callback {

    public final GuardPurchaseDialog dialog;
    public final GuardChargeInfo.StageGroup stageGroup;
    public final String anchorId;
    public final String sourceTag;

    public GuardPurchaseOwner(GuardPurchaseDialog dialog,
                              GuardChargeInfo.StageGroup stageGroup,
                              String anchorId, String sourceTag) {
        this.dialog = dialog;
        this.stageGroup = stageGroup;
        this.anchorId = anchorId;
        this.sourceTag = sourceTag;
    }

    /** The live this purchase is made in; GuardPurchaseDialog2 sends it as "vid". */
    public String vid = "";

    /** The charge info of the dialog the purchase began in. */
    public GuardChargeInfo getChargeInfo() {
        return dialog.guardInfo;
    }

    /** The anchor the guard is bought for; GuardPurchaseDialog2 sends it as "userID". */
    public String getUserId() {
        return anchorId;
    }

}
