package app.api;

/**
 * One entry of the search keyword list.
 */
public class SearchItem {
    public int type;
    public String keyword;
    public String uid;
    public String vid;
    public String url;
}
