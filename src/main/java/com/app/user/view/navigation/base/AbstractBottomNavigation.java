/*
 * Base bottom tab bar on a ConstraintLayout that meets NavigationBarView with empty defaults.
 * Every constructor calls the initView hook, setTabsVisible shows or hides the whole view, and the
 * click listener is only stored in navigationListener.
 */
package com.app.user.view.navigation.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.tabs.NavigationBarView;
import app.ui.tabs.NavigationClickListener;

/**
 * 底部TAB布局
 */
public abstract class AbstractBottomNavigation extends ConstraintLayout implements NavigationBarView {


    public AbstractBottomNavigation(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Runs inside each constructor, after the ConstraintLayout setup but before a subclass's own
     * field initializers, so an override must not rely on those fields.
     */
    public void initView(Context mContext) {

    }


    @Override
    public void clearTabs() {

    }

    @Override
    public void setTabsVisibleAt(boolean visible, int index) {

    }

    @Override
    public void setTabsVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void hideIndicator() {

    }

    @Override
    public void scrollToTab(int indicatorTabIndex, int itemCount, boolean initial) {

    }

    public NavigationClickListener navigationListener;

    @Override
    public void setOnNavigationClickListener(NavigationClickListener listener) {
        this.navigationListener = listener;
    }

    public AbstractBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbstractBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
