package base.lib.scroll;

/**
 * Holds the listener (a PageScrollListener) that follows the home page's tab pager while the home
 * page is shown; the home screen sets it.
 */
public class ScrollManager {
    public static final ScrollManager INSTANCE = new ScrollManager();

    public Object listener;

    public static ScrollManager getInstance() {
        return INSTANCE;
    }
}
