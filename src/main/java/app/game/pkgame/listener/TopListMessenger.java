/*
 * Forwards a network result to the top list dialog's messageHandler as a what 1 message, with the
 * flag in arg1 and the payload in obj, so it is handled on that handler's thread.
 */
package app.game.pkgame.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.game.pkgame.ui.PKGameTopListDialog;

public class TopListMessenger implements ResultCallback {
    private final PKGameTopListDialog dialog;

    public TopListMessenger(PKGameTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int flag, Object object) {
      Message msg =  dialog.messageHandler.obtainMessage();
      msg.what =1;
      msg.arg1=flag;
      msg.obj=object;
      dialog.messageHandler.sendMessage(msg);
    }
}
