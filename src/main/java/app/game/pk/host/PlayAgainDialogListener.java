package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.ui.PKGamePlayAgainDialog;

public class PlayAgainDialogListener implements PKGamePlayAgainDialog.Callback {
    public final PKHostControl.SessionListener owner;

    public PlayAgainDialogListener(PKHostControl.SessionListener handler) {
        owner = handler;
    }

    @Override
    public void onDismiss() {
        owner.host.playAgainDialog = null;
        // A dismiss before the countdown finishes clears playAgainHandled and ends the game. After
        // the countdown finishes, onFinish has already ended it.
        if (!owner.host.playAgainFailed) {
            owner.host.playAgainHandled = false;
            owner.host.handlePkState(true, false, false);
        }
    }
}
