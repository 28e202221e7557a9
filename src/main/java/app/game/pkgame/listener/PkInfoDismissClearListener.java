/*
 * Clears dialogRef whenever the surrender confirmation is dismissed, by any route, so the next
 * surrender tap can open it again.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

public class PkInfoDismissClearListener implements DialogInterface.OnDismissListener {

    private final PkInfoDialog info;

    public PkInfoDismissClearListener(PkInfoDialog info) {
        this.info = info;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        info.dialogRef = null;
    }

}
