/*
 * Tab strip contract bound to a ViewPager: scrolling to a position, refreshing, selecting a tab,
 * returning a tab's view and taking a TabClickListener.
 */
package app.ui.tabs;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface IndicatorTabBar {
    void setViewPager(ViewPager viewPager);

    void scrollToTab(int position, int positionOffset, boolean selected);

    void refresh();

    void setCurrentIndicatorTab(int index);

    void setOnNavigationClickListener(TabClickListener listener);

    View getTabView(int index);
}
