/*
 * Starts the shared AudioPlayer's media player once it has prepared, then tells the chat adapter's
 * event listener that playback began.
 */
package app.letter.chat;

import android.media.MediaPlayer;

import com.app.letter.view.chat.LetterChatAdapter;

public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlayer owner;

    public PlaybackPreparedListener(AudioPlayer ap) {
        this.owner = ap;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.owner.mediaPlayer.start();
        // Notifies only when a callback is registered; playback starts either way.
        if (this.owner.callback != null) {
            String str = this.owner.playingPath;
            LetterChatAdapter.notifyEventListener(((LetterChatAdapter.PlayCallbackImpl) this.owner.callback).adapter, true);
        }
    }
}
