package app.media.proxy;

/**
 * Receives buffering, video size, start, stop and playback position updates.
 */
public interface PlayerEventListener {
    void onBufferUpdate(int what, int extra);
    void onSizeChanged(int width, int height);
    void onStarted();
    void onStopped();
    void onTimeUpdate(long position, long duration);
}
