/*
 * On dismiss of the play-again dialog, notifies the dialog's callback when one is set and then
 * clears the inner dialog reference, mirroring the cancel listener.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import app.game.pk.host.PlayAgainDialogListener;

import com.app.game.pkgame.ui.PKGamePlayAgainDialog;

public class PlayAgainDismissListener implements DialogInterface.OnDismissListener {
    public final PKGamePlayAgainDialog dialog;

    public PlayAgainDismissListener(PKGamePlayAgainDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clearing dialog.dialog lets the dialog be created again.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PKGamePlayAgainDialog.Callback l = dialog.callback;
        if (l != null) {
            l.onDismiss();
        }
        // Cleared only after the callback returns, so the callback can still read dialog.dialog.
        dialog.dialog = null;
    }
}
