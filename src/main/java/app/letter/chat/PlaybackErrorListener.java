/*
 * Handles a MediaPlayer error by resetting the shared player and forwarding the path and error
 * codes to the play callback.
 */
package app.letter.chat;

import android.media.MediaPlayer;

import com.app.letter.view.chat.LetterChatAdapter;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer owner;

    public PlaybackErrorListener(AudioPlayer ap) {
        this.owner = ap;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Needs owner.mediaPlayer to be non-null.
        this.owner.mediaPlayer.reset();
        if (this.owner.callback != null) {
            String str = this.owner.playingPath;
            LetterChatAdapter.PlayCallbackImpl callbackImpl = (LetterChatAdapter.PlayCallbackImpl) this.owner.callback;
            callbackImpl.onPlayError(str, mediaPlayer, what, extra);
        }
        // Returning false makes MediaPlayer also call its OnCompletionListener.
        return false;
    }
}
