/*
 * Bridges a dialog's cancel event to a LoadingController: cancelling the dialog calls cancel on
 * the controller passed to the constructor.
 */
package app.follow.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final LoadingController cancellable;

    public CancelDialogListener(LoadingController cancellable2) {
        this.cancellable = cancellable2;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.cancellable.cancel();
    }
}
