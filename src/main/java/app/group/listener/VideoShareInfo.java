package app.group.listener;

/**
 * A shared video carried in a letter: its id, source, cover, title, watch count and length.
 */
public class VideoShareInfo {
    public String videoId;
    public String videoSrc;
    public String cover;
    public String title;
    public String watchNum;
    public String videoLength;
}
