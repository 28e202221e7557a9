/*
 * Cancel handler that clears the manager's netErrorDialog field, so the manager stops holding a
 * dialog the user has cancelled and a later check for null sees it as gone.
 */
package app.game.prefer.listener;

import android.content.DialogInterface;

import com.app.game.problem.prefer.PreferGameManager;

public class ClearSecondDialogOnCancelListener implements DialogInterface.OnCancelListener {
    public final PreferGameManager manager;

    public ClearSecondDialogOnCancelListener(PreferGameManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        this.manager.netErrorDialog = null;
    }
}
