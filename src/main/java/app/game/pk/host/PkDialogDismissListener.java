package app.game.pk.host;

import android.content.DialogInterface;

import com.app.game.pkgame.PKHostControl;

public class PkDialogDismissListener implements DialogInterface.OnDismissListener {
    public final PKHostControl host;

    public PkDialogDismissListener(PKHostControl control) {
        host = control;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // However the dialog closes, the host's endDialog reference is cleared.
        host.endDialog = null;
    }
}
