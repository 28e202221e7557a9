package app.letter.chat;

import android.media.MediaPlayer;

import com.app.letter.view.chat.LetterChatAdapter.PlayCallbackImpl;

/**
 * A single shared holder. The playback listeners read mediaPlayer, playingPath and callback from it.
 */
public class AudioPlayer {
    public static AudioPlayer instance;
    public MediaPlayer mediaPlayer;
    public String playingPath;
    public PlayCallback callback;

    public interface PlayCallback {
    }

    /**
     * Creates the instance lazily. The lock is taken only while the instance is still null.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without creating anything when there is no instance or mediaPlayer yet.
     */
    public static boolean isPlaying() {
        return instance != null && instance.mediaPlayer != null && instance.mediaPlayer.isPlaying();
    }

    /**
     * onPlayStopped fires only if something was actually playing.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (callback != null) {
                ((PlayCallbackImpl) callback).onPlayStopped(playingPath, mediaPlayer);
            }
        }
    }
}
