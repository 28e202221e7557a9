/*
 * Button handler that only dismisses the dialog it was clicked in. It makes no change to the game
 * manager's state.
 */
package app.game.truthdare.dialog;

import android.content.DialogInterface;

import com.app.game.problem.truth.TruthOrDareGameManager;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(TruthOrDareGameManager manager) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
