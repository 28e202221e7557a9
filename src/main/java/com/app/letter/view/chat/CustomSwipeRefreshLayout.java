/*
 * Pull-to-refresh container. It declines nested scrolling while a refresh is running and reports a
 * near-stationary touch release as unhandled.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * refresh
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    public float downX = 0;
    public float downY = 0;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While refreshing, nested scrolls started by children are declined, so this layout
        // doesn't take part in them.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                downX = e.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // An up event within 10 px of the down on both axes counts as a tap and returns
                // false without reaching SwipeRefreshLayout. Example: down at (100, 200) and up at
                // (105, 207) return false.
                if (Math.abs(e.getRawY() - downY) < 10 && Math.abs(e.getRawX() - downX) < 10) {
                    return false;
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
