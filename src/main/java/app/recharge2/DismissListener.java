/*
 * Clears the host RechargeManager's tipsDialog field once the dialog it listens to is dismissed.
 */
package app.recharge2;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final RechargeManager host;

    public DismissListener(RechargeManager host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.tipsDialog = null;
    }
}
