package chat.vcall.cheezbeam.room;

import android.content.DialogInterface;

/**
 * Forgets the host's hang-up dialog once it is dismissed, so that the next click opens a new one.
 */
public class DoClearOnDismissListener implements DialogInterface.OnDismissListener {
    public final CheezVcallRoomControl control;

    public DoClearOnDismissListener(CheezVcallRoomControl control) {
        this.control = control;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        control.hangUpDialog = null;
    }
}
