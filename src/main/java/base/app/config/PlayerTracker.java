package base.app.config;

/**
 * Tracks the player page's playback; one is made per page (LiveVideoPlayerFragment.playerTracker).
 */
public class PlayerTracker {
}
