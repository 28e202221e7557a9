/*
 * Back-key handler for the guide dialog: on KEYCODE_BACK it releases the player and calls
 * finishCallback, which must already be set. Returning false lets the dialog go on with its
 * default back handling.
 */
package app.follow.guide;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class GuideKeyListener implements DialogInterface.OnKeyListener {

    public final FollowOperateVideoDialog dialog;

    public GuideKeyListener(FollowOperateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so one press runs this for both the down and up events.
        // The repeated releasePlayer skips the already-cleared player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FollowOperateVideoDialog.releasePlayer(this.dialog);
            this.dialog.finishCallback.onFinish();
        }
        return false;
    }
}
