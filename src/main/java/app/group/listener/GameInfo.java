package app.group.listener;

/**
 * A game invitation sent in a letter. Its string fields default to null and the numbers to 0.
 */
public class GameInfo {

    public int state;
    public String gameId;
    public long expireTime;
    public String title;
    public String timestamp;
    public String pic;
    public String gameUrl;
}
