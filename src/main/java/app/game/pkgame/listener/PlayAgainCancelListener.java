/*
 * On cancel of the play-again dialog, tells the dialog's callback that it closed when a callback
 * is set, then clears the dialog's inner dialog reference.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import app.game.pk.host.PlayAgainDialogListener;

import com.app.game.pkgame.ui.PKGamePlayAgainDialog;

public class PlayAgainCancelListener implements DialogInterface.OnCancelListener {
    public final PKGamePlayAgainDialog dialog;

    public PlayAgainCancelListener(PKGamePlayAgainDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clearing dialog.dialog lets the dialog be created again.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        PKGamePlayAgainDialog.Callback l = dialog.callback;
        if (l != null) {
            // Cancel is reported through the same onDismiss method the dismiss listener calls, so
            // the callback has one close handler for both paths.
            l.onDismiss();
        }
        dialog.dialog = null;
    }
}
