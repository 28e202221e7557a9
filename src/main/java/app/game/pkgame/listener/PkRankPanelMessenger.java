/*
 * Forwards the supporter list result to the panel's handler as a what 1 message, with the flag in
 * arg1 and the result in obj, so the adapter is filled on the handler's thread.
 */
package app.game.pkgame.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

public class PkRankPanelMessenger implements ResultCallback {

    private final PkRankPanel panel;

    public PkRankPanelMessenger(PkRankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(int flag, Object object) {
        Message msg = panel.handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = flag;
        msg.obj = object;
        panel.handler.sendMessage(msg);
    }
}
