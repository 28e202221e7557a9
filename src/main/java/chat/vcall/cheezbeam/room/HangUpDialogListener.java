package chat.vcall.cheezbeam.room;

import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezHostHangUpDialog;

/**
 * What the host's hang-up dialog ends: the room control and the seat of the guest shown.
 */
public class HangUpDialogListener implements CheezHostHangUpDialog.HangUpListener {
    public final CheezVcallRoomControl control;
    public final SevenVcallData vcallData;

    public HangUpDialogListener(CheezVcallRoomControl control, SevenVcallData vcallData) {
        this.control = control;
        this.vcallData = vcallData;
    }
}
