/*
 * Runs the same cleanup as PkInfoCancelListener on any dismiss, so a closed popup leaves no
 * pending handler messages and no host reference behind.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkInfoDismissListener implements DialogInterface.OnDismissListener {

        private final PkInfoDialog info;

        public PkInfoDismissListener(PkInfoDialog info) {
            this.info = info;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // callback is checked first because a cancel just before this dismiss may already have
            // set it to null.
            if (info.callback != null) {
                ((PKHostControl.InfoDialogListener) info.callback).outer.pkInfoDialog = null;
            }
            info.handler.removeCallbacksAndMessages(null);
            info.callback = null;
            info.dialog = null;
        }

}
