/*
 * Holds the link string read from the fg_info object of a leaderboard reply.
 */
package app.live.leaderboard;

public class FgInfo {
    public String link;
}
