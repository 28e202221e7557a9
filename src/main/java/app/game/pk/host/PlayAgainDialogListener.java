package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.ui.PKGamePlayAgainDialog;

public class PlayAgainDialogListener implements PKGamePlayAgainDialog.ResultCallback {
    public final PKHostControl.PlayAgainHandler owner;

    public PlayAgainDialogListener(PKHostControl.PlayAgainHandler handler) {
        owner = handler;
    }

    @Override
    public void onDismiss() {
        owner.control.playAgainDialog = null;
        // A dismiss before the countdown finishes clears playAgainActive and ends the game. After
        // the countdown finishes, onFinish has already ended it.
        if (!owner.control.countdownFinished) {
            owner.control.playAgainActive = false;
            owner.control.endGame(false);
        }
    }
}
