package com.app.user.view.navigation.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.homepage.R;
import com.app.user.view.navigation.base.AbstractTopNavigation;

/**
 * The home page's top tab bar; the page asks it to refresh its header when the page comes back.
 */
public class HomeTopNavigationView extends AbstractTopNavigation {

    public HomeTopNavigationView(Context context) {
        super(context);
    }

    public HomeTopNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The row of tab views, one a page of the pager, each a home_top_tab_item. */
    public LinearLayout tabRow;

    /**
     * Makes one tab a page, titled by the adapter's page title; a tap shows its page and the tab
     * of the shown page stays selected.
     */
    @Override
    public void setViewPager(final ViewPager viewpager) {
        removeAllViews();
        tabRow = new LinearLayout(getContext());
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PagerAdapter adapter = viewpager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.home_top_tab_item, tabRow, false);
            ((TextView) tab.findViewById(R.id.home_tab_title)).setText(adapter.getPageTitle(i));
            final int page = i;
            tab.setOnClickListener(v -> viewpager.setCurrentItem(page));
            tabRow.addView(tab);
        }
        viewpager.removeOnPageChangeListener(pageListener);
        viewpager.addOnPageChangeListener(pageListener);
    }

    /** Keeps the tab of the shown page selected; added once however often the pager is set. */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentIndicatorTab(position);
        }
    };

    @Override
    public void setCurrentIndicatorTab(int indicatorTabIndex) {
        for (int i = 0; tabRow != null && i < tabRow.getChildCount(); i++) {
            tabRow.getChildAt(i).setSelected(i == indicatorTabIndex);
        }
    }

    @Override
    public View getTabView(int displayIndex) {
        return tabRow == null ? null : tabRow.getChildAt(displayIndex);
    }

    public void refreshHeader() {
        refresh();
    }
}
