package app.ui.tabs;

/**
 * Single-method callback that NavigationBarView invokes for its action click.
 */
public interface NavigationClickListener {
    void onActionClick();
}
