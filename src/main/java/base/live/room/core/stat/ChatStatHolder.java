package base.live.room.core.stat;

/**
 * The live room the chat statistics are reported for: its video id and the user's role in it
 * (1 host, 2 audience).
 */
public class ChatStatHolder {
    public static String videoId;
    public static int role;
}
