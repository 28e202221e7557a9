package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;

public class PkOwnerEndRunnable implements Runnable {
    public final PKHostControl.PkEndHandler owner;

    public PkOwnerEndRunnable(PKHostControl.PkEndHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        // Reports an empty beam result only while a session exists.
        if (owner.control.session != null) {
            owner.control.callback.onBeamResult(true, "");
        }
    }
}
