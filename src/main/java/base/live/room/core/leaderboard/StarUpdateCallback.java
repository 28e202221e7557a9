package base.live.room.core.leaderboard;

/**
 * Told by the star page the new star count of the user and its signature.
 */
public interface StarUpdateCallback {
    void onStarUpdate(String starNum, String starSign);
}
