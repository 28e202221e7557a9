/*
 * Cleans up after the PK info popup is cancelled: drops the host's pkInfoDialog reference, stops
 * pending handler messages, and nulls callback and dialog.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkInfoCancelListener implements DialogInterface.OnCancelListener {

        private final PkInfoDialog info;

        public PkInfoCancelListener(PkInfoDialog info) {
        this.info = info;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (info.callback != null) {
            ((PKHostControl.InfoDialogListener) info.callback).outer.pkInfoDialog = null;
        }
        // Passing null removes every message, which ends the loading-text loop so it no longer
        // touches the closed popup's views.
        info.handler.removeCallbacksAndMessages(null);
        info.callback = null;
        info.dialog = null;
    }
}
