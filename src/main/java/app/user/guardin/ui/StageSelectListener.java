/*
 * Relays a purchase response to the purchase dialog's handler, together with the renew flag and
 * the owner's dialog and stage group.
 */
package app.user.guardin.ui;

import androidx.annotation.Nullable;

import app.guard.GuardCoinInfo;
import app.http.request.ResponseCallback;

import com.app.user.guardin.GuardPurchaseDialog;
import com.app.user.guardin.GuardPurchaseOwner;

public class StageSelectListener implements ResponseCallback {

    public final GuardPurchaseOwner owner;
    public final boolean isRenew;

    public StageSelectListener(GuardPurchaseOwner owner, boolean isRenew) {
        this.owner = owner;
        this.isRenew = isRenew;
    }

    @Override
    public void onResult(int result, @Nullable Object data) {
        GuardCoinInfo info = (GuardCoinInfo) data;
        // The owner's dialog and stage group are read when the response arrives, not when the
        // listener was built.
        GuardPurchaseDialog.handlePurchaseResult(owner.dialog, result, isRenew, info, owner.stageGroup);
    }
}
