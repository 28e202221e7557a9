/*
 * Contract for a navigation bar with tabs: showing or hiding the tabs and the indicator, clearing
 * and selecting tabs, scrolling, returning a tab's view and taking an action-click listener.
 */
package app.ui.tabs;

import android.view.View;

public interface NavigationBarView {
    void setTabsVisibleAt(boolean hideSearchButton, int defaultFilter);

    void hideIndicator();

    View getTabView(int i);

    void clearTabs();

    void setTabsVisible(boolean show);

    void scrollToTab(int position, int positionOffset, boolean selected);

    void setCurrentTab(int index);

    void setOnNavigationClickListener(NavigationClickListener listener);
}
