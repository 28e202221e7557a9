/*
 * Passes the top fan entry from a loaded GuardInfos result on to the purchase dialog.
 */
package app.user.guardin.ui;

import app.guard.GuardFansInfo;
import app.guard.GuardInfos;
import app.http.request.ResponseCallback;

import com.app.user.guardin.GuardPurchaseDialog;

public class PriceLoadCallback implements ResponseCallback {

    public final GuardPurchaseDialog dialog;

    public PriceLoadCallback(GuardPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int state, Object data) {
        GuardInfos info = (GuardInfos) data;
        // Failed results or null data are ignored and the dialog is not told; on success it
        // receives the top fan, or null when there is none.
        if (state == 1 && info != null) {
            boolean isTopFan = info.getTopFan() != null;
            GuardFansInfo guard = isTopFan ? info.getTopFan() : null;
            GuardPurchaseDialog.onFansInfoLoaded(dialog, guard);
        }
    }
}
