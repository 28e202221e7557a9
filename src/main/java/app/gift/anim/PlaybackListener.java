package app.gift.anim;

import com.torrovex.video.chat.gift.webp.FullGiftAnimView;

/**
 * Told by FullGiftAnimView when a full-screen gift animation stops (0) or fails to load (1).
 */
public interface PlaybackListener extends FullGiftAnimView.PlaybackCallback {
    void onPlaybackState(int state);
}
