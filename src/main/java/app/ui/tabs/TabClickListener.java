package app.ui.tabs;

/**
 * Interface without methods, passed to IndicatorTabBar as its click listener.
 */
public interface TabClickListener {
}
