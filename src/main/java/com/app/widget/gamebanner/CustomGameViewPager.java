package com.app.widget.gamebanner;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner's pager: swiping between pages can be turned off (a banner with one page).
 */
public class CustomGameViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomGameViewPager(Context context) {
        super(context);
    }

    /** Whether the user may swipe between pages; pages can still be set from code. */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
