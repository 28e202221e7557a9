/*
 * Runnable that makes the holder visible and binds any pending surface to its media player. It
 * then hides loading, requests music-stream audio focus, attaches the media controller and
 * requests view focus, in that order.
 */
package app.media.proxy;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class StartPlaybackTask implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public StartPlaybackTask(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.holder;
        kewlPlayerVideoHolder.setVisibility(View.VISIBLE);
        kewlPlayerVideoHolder = this.holder;
        // pendingSurface is cleared whether or not a player was there to bind, so it is used at
        // most once.
        if (kewlPlayerVideoHolder.pendingSurface != null) {
            if (kewlPlayerVideoHolder.mediaPlayer != null) {
                kewlPlayerVideoHolder = this.holder;
                kewlPlayerVideoHolder.pendingSurface.bindPlayer(kewlPlayerVideoHolder.mediaPlayer);
            }
            this.holder.pendingSurface = null;
        }
        // Loading is hidden only after the surface step, whichever way that went.
        this.holder.showLoading(false);
        ((AudioManager) this.holder.appContext.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, 1);
        this.holder.attachMediaController();
        this.holder.requestFocus();
    }
}
