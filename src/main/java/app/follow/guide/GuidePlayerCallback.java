/*
 * Player event listener for the guide dialog. It ignores size, progress, buffer and start events
 * and reacts only to onStop2. On stop it calls finishCallback if one is set, without releasing the
 * player itself.
 */
package app.follow.guide;

import app.media.proxy.PlayerEventListener;

public
class GuidePlayerCallback implements PlayerEventListener {

    public final FollowOperateVideoDialog dialog;

    public GuidePlayerCallback(FollowOperateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onTimeUpdate(long currentTime, long maxTime) {

    }

    @Override
    public void onBufferUpdate(int percent, int videoCachedDuration) {

    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onStop2() {
        // The field is read once into a local, so the null check and the call use the same
        // callback.
        FollowOperateVideoDialog.FinishCallback callback = dialog.finishCallback;
        if (callback != null) {
            callback.onFinish();
        }
    }

}
