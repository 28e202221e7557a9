/*
 * Reports a beam result of true with empty text through the host callback, only while a PK session
 * still exists.
 */
package app.game.pk.host;

import com.app.game.pkgame.PKHostControl;

public class PkOwnerEndRunnable implements Runnable {
    public final PKHostControl.SessionListener owner;

    public PkOwnerEndRunnable(PKHostControl.SessionListener handler) {
        owner = handler;
    }

    @Override
    public void run() {
        if (owner.host.pkSession != null) {
            owner.host.callback.onBeamResult(true, "");
        }
    }
}
