package app.filter.ui;

public class FilterItem {
    public int id;
    public String name;
    public int order;
    public boolean selected;
    public String filterSrc;
    public int type;
    public String thumbUrl;
    /** The filter's file inside its downloaded filterSrc folder. */
    public String fileName;
    /**
     * Starts at 1, the status FilterAdapter gives an unselected, ready item.
     */
    public byte status = 1;

    public byte getStatus() {
        return this.status;
    }
}
