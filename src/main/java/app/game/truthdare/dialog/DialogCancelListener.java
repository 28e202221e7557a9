/*
 * Clears the manager's endGameDialog reference when the dialog is cancelled, so the manager stops
 * holding a dialog that is closing.
 */
package app.game.truthdare.dialog;

import android.content.DialogInterface;

import com.app.game.problem.truth.TruthOrDareGameManager;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final TruthOrDareGameManager manager;

    public DialogCancelListener(TruthOrDareGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.endGameDialog = null;
    }
}
