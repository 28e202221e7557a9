package base.lib.util;

/**
 * Follows the home page's tab pager: its scroll offsets and the selected page.
 */
public interface PageScrollListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
