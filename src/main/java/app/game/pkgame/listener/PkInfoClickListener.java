/*
 * The confirmation's No button. It clears dialogRef so the surrender button can open a new
 * confirmation.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

public class PkInfoClickListener implements DialogInterface.OnClickListener {

    private final PkInfoDialog info;

    public PkInfoClickListener(PkInfoDialog info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        info.dialogRef = null;
    }
}
