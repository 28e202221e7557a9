package app.group.listener;

/**
 * A plain message record. Its string fields default to null and the numbers to 0.
 */
public class MessageRecord2 {

    public int type;
    public String sender;
    public long time;
    public String receiver;
    public String content;
    public String extraD;
    public String extraE;
}
