/*
 * When a SoundPool reports a finished load for a non-null pool and a positive sound ID, and the
 * view's soundId is not -1, it stores the loaded ID and plays the view's soundId once, at priority
 * 1, normal rate and the view's volume on both channels.
 */
package app.frame.animation;

import android.media.SoundPool;

import com.torrovex.video.chat.frame.FrameAnimationView;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final FrameAnimationView view;

    public SoundLoadListener(FrameAnimationView view) {
        this.view = view;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
        if (soundPool != null && soundID > 0) {
            if (this.view.soundId != -1) {
                this.view.loadedSoundId = soundID;
                soundPool.play(this.view.soundId, this.view.volume, this.view.volume, 1, 0, 1.0f);
            }
        }
    }
}
