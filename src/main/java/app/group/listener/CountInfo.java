package app.group.listener;

/**
 * A count with its limit. Both keys default to empty, not null.
 */
public class CountInfo {

    public int count;
    public int limit;
    public String keyA = "";
    public String keyB = "";
    /** A picture message's sizes and addresses: the full picture, its thumbnail, or the one url. */
    public int width;
    public int height;
    public String remoteUri = "";
    public String thumbUri = "";
    public String url = "";
}
