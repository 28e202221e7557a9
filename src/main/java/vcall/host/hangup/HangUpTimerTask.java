package vcall.host.hangup;

import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezHostHangUpDialog;

import java.util.TimerTask;

/**
 * Ticks the call time shown in the host's hang-up dialog: each run sends the dialog's handler one
 * message, which adds a second.
 */
public class HangUpTimerTask extends TimerTask {
    public final CheezHostHangUpDialog dialog;

    public HangUpTimerTask(CheezHostHangUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.tickHandler.sendEmptyMessage(0);
    }
}
