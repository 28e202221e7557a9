package core.app.monitor.player;

/**
 * Watches the player page's playback (LiveVideoPlayerFragment.playerMonitor).
 */
public class PlayerMonitor {
}
