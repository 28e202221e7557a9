package app.core.player;

/**
 * A player's host that can try playing again.
 */
public interface PlaybackCallback {

    /** Tries to play again; force retries even when a retry is already pending. */
    boolean retryPlay(boolean force);
}
