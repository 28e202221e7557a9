package app.group.listener;

/**
 * A count with its limit. Both keys default to empty, not null.
 */
public class CountInfo {

    public int count;
    public int limit;
    public String keyA = "";
    public String keyB = "";
}
