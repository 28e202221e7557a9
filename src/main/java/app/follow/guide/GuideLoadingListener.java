/*
 * Passes the player's MuteControl flag straight through as the loading state: setMuted(true) shows
 * the background and spinner, and setMuted(false) hides them.
 */
package app.follow.guide;

import app.media.proxy.MuteControl;

public class GuideLoadingListener implements MuteControl {

    public final FollowOperateVideoDialog dialog;

    public GuideLoadingListener(FollowOperateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setMuted(boolean muted) {
        FollowOperateVideoDialog.updateLoadingVisible(dialog, muted);
    }
}
