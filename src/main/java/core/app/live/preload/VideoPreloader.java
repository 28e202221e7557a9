package core.app.live.preload;

/**
 * Preloads the next videos of the player page (LiveVideoPlayerFragment.preloader).
 */
public class VideoPreloader {
}
