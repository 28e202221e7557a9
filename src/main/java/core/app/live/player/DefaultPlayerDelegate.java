package core.app.live.player;

import core.app.player.PlayerDelegate;

/**
 * The player page's delegate when no other is set.
 */
public class DefaultPlayerDelegate implements PlayerDelegate {
}
