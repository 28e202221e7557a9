/*
 * Clears the manager's endGameDialog reference on every dismiss, whether it comes from a button, a
 * cancel or code, so the manager drops the closed dialog.
 */
package app.game.truthdare.dialog;

import android.content.DialogInterface;

import com.app.game.problem.truth.TruthOrDareGameManager;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final TruthOrDareGameManager manager;

    public DialogDismissListener(TruthOrDareGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.endGameDialog = null;
    }
}
