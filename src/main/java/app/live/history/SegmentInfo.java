package app.live.history;

/**
 * One segment of a live room's chat record: its file name (the date it covers) and where to
 * download it.
 */
public class SegmentInfo {
    public String name;
    public String url;
}
