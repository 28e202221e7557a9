package app.game.pk.host;

import app.net.callback.ResultCallback;

import com.app.game.pkgame.PKHostControl;

public class PkStateCallback implements ResultCallback {
    public final PKHostControl host;
    public final boolean closeAfter;

    public PkStateCallback(PKHostControl control, boolean close) {
        host = control;
        closeAfter = close;
    }

    @Override
    public void onResult(int id, Object args) {
        // Only event id 1 counts. Its work is posted to host.mainHandler, so resultReceived and
        // the presenter's finishPk run on that handler's thread.
        if (id == 1) {
            host.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.resultReceived = true;
                    if (closeAfter) {
                        host.nonScreenPresenter.finishPk();
                    }
                }
            });
        }
    }
}
