package app.group.listener;

/**
 * What a shared card in a chat message carries, as parsed from the message's extra: the shared
 * item's key (channel), title, text, link, icon and time.
 */
public class ConvInfo {
    public String key;
    public String title;
    public String content;
    public String link;
    public String iconUrl;
    /** Milliseconds as decimal text, or empty. */
    public String time;
}
