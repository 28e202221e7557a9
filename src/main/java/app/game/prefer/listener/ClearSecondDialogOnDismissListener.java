/*
 * Dismiss handler that clears the manager's netErrorDialog field, so the manager stops holding a
 * dialog that has closed and a later check for null sees it as gone.
 */
package app.game.prefer.listener;

import android.content.DialogInterface;

import com.app.game.problem.prefer.PreferGameManager;

public class ClearSecondDialogOnDismissListener implements DialogInterface.OnDismissListener {
    public final PreferGameManager manager;

    public ClearSecondDialogOnDismissListener(PreferGameManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        this.manager.netErrorDialog = null;
    }
}
