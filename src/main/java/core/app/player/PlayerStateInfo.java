package core.app.player;

/**
 * The player page's playback state (LiveVideoPlayerFragment.playerStateInfo).
 */
public class PlayerStateInfo {
}
