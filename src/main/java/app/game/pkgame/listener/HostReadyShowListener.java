/*
 * Takes a host ready dialog but keeps no reference to it, and its onShow has no effect.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

public class HostReadyShowListener implements DialogInterface.OnShowListener {

    public HostReadyShowListener(PKGameHostReadyDialog dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

}
