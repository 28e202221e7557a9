package core.app.player;

/**
 * The delegate the player page shares across its instances (LiveVideoPlayerFragment.playerDelegate).
 */
public interface PlayerDelegate {
}
