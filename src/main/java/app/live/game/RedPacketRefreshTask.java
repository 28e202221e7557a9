package app.live.game;

import android.view.View;

import com.app.game.CommonRedPacketDialog;

/**
 * Runnable that hides the frame animation view and refreshes the red packet dialog.
 */
public class RedPacketRefreshTask implements Runnable {

    public final CommonRedPacketDialog dialog;

    public RedPacketRefreshTask(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The animation view may be absent, so it is hidden only when present.
        if (dialog.frameAnimView != null) {
            dialog.frameAnimView.setVisibility(View.GONE);
        }
        dialog.updateLayoutVisibility();
    }
}
