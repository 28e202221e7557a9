package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;

public class PkOwnerResetRunnable implements Runnable {
    public final PKHostControl.PkEndHandler owner;

    public PkOwnerResetRunnable(PKHostControl.PkEndHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Cancels the strike timer when one exists; otherwise this does nothing.
        if (owner.control.strikeTimer != null) {
            owner.control.strikeTimer.cancel();
        }
    }
}
