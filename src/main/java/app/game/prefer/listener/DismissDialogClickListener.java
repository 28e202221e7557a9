/*
 * Dialog button handler that only dismisses the dialog it belongs to and has no effect on the game
 * or on its manager.
 */
package app.game.prefer.listener;

import android.content.DialogInterface;

import com.app.game.problem.prefer.PreferGameManager;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public DismissDialogClickListener(PreferGameManager manager) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
