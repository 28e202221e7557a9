package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;

public class PkOwnerResetRunnable implements Runnable {
    public final PKHostControl.SessionListener owner;

    public PkOwnerResetRunnable(PKHostControl.SessionListener handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Cancels the strike countdown when the game view exists; otherwise this does nothing.
        if (owner.host.gameView != null) {
            owner.host.gameView.stopStrikeCountdown();
        }
    }
}
