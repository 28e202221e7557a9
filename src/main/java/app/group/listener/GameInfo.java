package app.group.listener;

/**
 * A game invitation sent in a letter. Its string fields default to null and the numbers to 0.
 */
public class GameInfo {

    public int type;
    public String sender;
    public long time;
    public String receiver;
    public String content;
    public String extraD;
    public String extraE;
}
