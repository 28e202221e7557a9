/*
 * Dialog button handler that leaves the game through the manager's room listener and then closes
 * the dialog. The listener is read at click time, so one set on the manager after this handler is
 * built is still used.
 */
package app.game.prefer.listener;

import android.content.DialogInterface;

import app.game.prefer.GameContainer;
import com.app.game.problem.prefer.PreferGameManager;

public class ChatExitClickListener implements DialogInterface.OnClickListener {
    public final PreferGameManager manager;

    public ChatExitClickListener(PreferGameManager manager) {
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        GameContainer.GameListener listener = this.manager.listener;
        // Without a listener only the dialog closes.
        if (listener != null) {
            listener.exitGame();
        }
        dialog.dismiss();
    }
}
