package app.media.proxy;

/**
 * Receives buffering, video size, start, stop, playback position, ready and end updates.
 */
public interface PlayerEventListener {
    void onBufferUpdate(int what, int extra);
    void onSizeChanged(int width, int height);
    void onStart3();
    void onStop2();
    void onTimeUpdate(long position, long duration);

    /** The player is ready to play. */
    default void onPrepared() {
    }

    /** Playback reached the end. */
    default void onCompletion() {
    }
}
