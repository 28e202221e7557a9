/*
 * Handles the random-icons response for the host-ready dialog. On success it stores the icon URLs
 * and tip texts on the dialog and restarts the dialog's avatar-loading runnable on the dialog's
 * handler.
 */
package app.game.pkgame.listener;

import app.net.callback.ResultCallback;
import app.pk.request.RandomIconsRequest;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

import java.util.ArrayList;

public class HostReadyCallback implements ResultCallback {

    public final PKGameHostReadyDialog dialog;

    public HostReadyCallback(PKGameHostReadyDialog d) {
        this.dialog = d;
    }

    @Override
    public void onResult(int flag, Object obj) {
        if (flag == 1 && obj != null && obj instanceof RandomIconsRequest.IconsResult) {
            RandomIconsRequest.IconsResult result = (RandomIconsRequest.IconsResult) obj;
            // The raw ArrayList casts require result.icons and result.tips to be ArrayList
            // instances at run time; anything else throws ClassCastException.
            dialog.randomAvatarUrls = (ArrayList) result.icons;
            dialog.tipTexts = (ArrayList) result.tips;
            // Drops any pending copy of the runnable before posting, so repeated results queue it
            // once instead of stacking several runs.
            this.dialog.handler.removeCallbacks(this.dialog.loadAvatarRunnable);
            this.dialog.handler.post(this.dialog.loadAvatarRunnable);
        }
    }

}
