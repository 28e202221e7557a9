package chat.vcall.cheezbeam.room;

import android.content.DialogInterface;

/**
 * Forgets the host's hang-up dialog once it is cancelled, so that the next click opens a new one.
 */
public class DoClearOnCancelListener implements DialogInterface.OnCancelListener {
    public final CheezVcallRoomControl control;

    public DoClearOnCancelListener(CheezVcallRoomControl control) {
        this.control = control;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        control.hangUpDialog = null;
    }
}
