/*
 * Dismiss listener installed by CashDialog. It passes each dismiss on to the CashDialog's current
 * listener and does nothing when no listener is set.
 */
package app.dialog.support;

import android.content.DialogInterface;

public class DialogDismissForwarder implements DialogInterface.OnDismissListener {
    public final CashDialog owner;

    public DialogDismissForwarder(CashDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        CashDialog.CashDialogListener listener = owner.listener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }
}
