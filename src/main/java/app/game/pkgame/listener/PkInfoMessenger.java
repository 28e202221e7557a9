/*
 * Forwards the account info result to the popup's handler as a what 1 message, with the flag in
 * arg1 and the result in obj. The view updates then run on the handler's thread.
 */
package app.game.pkgame.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

public class PkInfoMessenger implements ResultCallback {

    private final PkInfoDialog info;

    public PkInfoMessenger(PkInfoDialog info) {
        this.info = info;
    }

    @Override
    public void onResult(int flag, Object object) {
        Message msg = info.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = flag;
        msg.obj = object;
        info.handler.sendMessage(msg);
    }
}
