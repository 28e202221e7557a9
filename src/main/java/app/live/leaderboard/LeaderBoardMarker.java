package app.live.leaderboard;

/**
 * Marker interface; declares no members.
 */
public interface LeaderBoardMarker {
}
