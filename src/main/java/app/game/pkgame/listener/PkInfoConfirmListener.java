package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

/**
 * On confirm (the host surrenders), dismisses the info dialog that PKHostControl holds and sends
 * the PK over request.
 */
public class PkInfoConfirmListener implements DialogInterface.OnClickListener {

    private final PkInfoDialog info;

    public PkInfoConfirmListener(PkInfoDialog info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (info.callback != null) {
            // Uses the host's infoDialog, not this info. If the host holds none, no over request is
            // sent.
            PkInfoDialog dialogLocal = ((PKHostControl.InfoDialogListener) info.callback).outer.pkInfoDialog;
            if (dialogLocal != null) {
                dialogLocal.dismissDialog();
                PKHostControl.sendPkOver(((PKHostControl.InfoDialogListener) info.callback).outer, false);
            }
        }
    }

}
