package app.live.leaderboard;

/**
 * Told by the H5 dialog when the page reports a star (leaderboard) update.
 */
public interface LeaderBoardMarker {
    void onStarUpdated(String name, String value);
}
