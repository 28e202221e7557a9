/*
 * Forwards every setMuted call to ShortVideoActivity.setLoading with the same flag, so the
 * player's mute signal drives the activity's loading state.
 */
package app.dynamic.detail.callback;

import app.media.proxy.MuteControl;

import com.app.dynamic.view.activity.ShortVideoActivity;

public class ShortVideoPlayerListener implements MuteControl {
    public final ShortVideoActivity activity;

    public ShortVideoPlayerListener(ShortVideoActivity shortVideoActivity) {
        activity = shortVideoActivity;
    }

    @Override
    public void setMuted(boolean z) {
        ShortVideoActivity.setLoading(activity, z);
    }
}
