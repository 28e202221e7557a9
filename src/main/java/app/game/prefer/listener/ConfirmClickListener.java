/*
 * Dialog button handler that starts the manager's game first and only then dismisses the dialog,
 * so start runs while the dialog is still showing.
 */
package app.game.prefer.listener;

import android.content.DialogInterface;

import com.app.game.problem.prefer.PreferGameManager;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PreferGameManager manager;

    public ConfirmClickListener(PreferGameManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.manager.start();
        dialog.dismiss();
    }
}
