/*
 * Receives the short video player's events and acts only on completion, calling start on the
 * activity's player so playback begins again each time a clip ends. Start, stop, time, buffer and
 * size events are ignored.
 */
package app.dynamic.detail.callback;

import app.media.proxy.PlayerEventListener;

import com.app.dynamic.view.activity.ShortVideoActivity;

public class ShortVideoProgressListener implements PlayerEventListener {
    public final ShortVideoActivity activity;

    public ShortVideoProgressListener(ShortVideoActivity shortVideoActivity) {
        activity = shortVideoActivity;
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onStart3() {
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onStop2() {
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onCompletion() {
        // start is called with no check of the activity's state, so this restart happens on every
        // completion.
        activity.player.start();
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onTimeUpdate(long position, long duration) {
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onBufferUpdate(int what, int extra) {
    }

    @Override // app.media.proxy.PlayerEventListener
    public void onSizeChanged(int width, int height) {
    }
}
