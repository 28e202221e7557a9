/*
 * Button handler that starts the game through the held manager and then dismisses the dialog.
 * Because of that order, start() returns before any dismiss handling begins.
 */
package app.game.truthdare.dialog;

import android.content.DialogInterface;

import com.app.game.problem.truth.TruthOrDareGameManager;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final TruthOrDareGameManager manager;

    public ConfirmClickListener(TruthOrDareGameManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        manager.start();
        dialog.dismiss();
    }
}
