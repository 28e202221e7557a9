package app.game.pk.host;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkDialogClickListener implements DialogInterface.OnClickListener {
    public final PKHostControl host;

    public PkDialogClickListener(PKHostControl control) {
        host = control;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button only clears the end dialog reference and takes no game action.
        host.endDialog = null;
    }
}
