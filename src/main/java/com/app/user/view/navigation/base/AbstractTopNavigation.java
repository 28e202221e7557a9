/*
 * Top indicator tab bar on a ConstraintLayout whose IndicatorTabBar methods do nothing by default.
 * Each constructor calls initView, and the click listener is only stored in navigationListener.
 */
package com.app.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.tabs.IndicatorTabBar;
import app.ui.tabs.TabClickListener;

/**
 * 顶部TAB布局
 */
public class AbstractTopNavigation extends ConstraintLayout implements IndicatorTabBar {


    public AbstractTopNavigation(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs inside each constructor, before a subclass's own field initializers, so an override
     * must not rely on those fields being set.
     */
    public void initView(Context mContext) {

    }


    @Override
    public void setViewPager(ViewPager viewpager) {

    }

    @Override
    public void setCurrentIndicatorTab(int indicatorTabIndex) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public View getTabView(int displayIndex) {
        // No tab views exist at this level, so every index gives null; callers must handle null
        // unless a subclass overrides this.
        return null;
    }

    @Override
    public void scrollToTab(int indicatorTabIndex, int itemCount, boolean initial) {

    }

    public TabClickListener navigationListener;

    @Override
    public void setOnNavigationClickListener(TabClickListener listener) {
        this.navigationListener = listener;
    }


    public AbstractTopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbstractTopNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

}
