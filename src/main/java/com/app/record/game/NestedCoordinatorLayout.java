/*
 * A CoordinatorLayout that also acts as a nested-scrolling child, so touch scrolls from its own
 * children are passed on to an outer nested-scrolling parent after this layout's behaviors have
 * had their turn. NestedScrollingChildHelper holds the child-side state, and the dispatch, start,
 * stop and enabled overrides delegate to it. A touch gesture follows this order:
 * onNestedScrollAccepted starts a vertical nested scroll upward, onNestedPreScroll offers the
 * parent what is left, onNestedScroll reports the result, and onStopNestedScroll ends it. Only
 * TYPE_TOUCH events are forwarded; non-touch steps are handled by this layout alone.
 */
package com.app.record.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedCoordinatorLayout extends CoordinatorLayout {

    /**
     * Receives the window offset from dispatchNestedScroll and is reused for every event to avoid
     * allocation; nothing here reads it.
     */
    public final int[] scrollOffset = new int[2];
    /**
     * Reused for every pre-scroll; the helper zeroes it before asking the parent, so values from
     * earlier events do not leak through.
     */
    public final int[] scrollConsumed = new int[2];

    public final NestedScrollingChildHelper childHelper;

    public NestedCoordinatorLayout(Context context) {
        this(context, null, 0);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before setNestedScrollingEnabled is called, because that override
        // delegates to childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);

        if (type == ViewCompat.TYPE_TOUCH) {
            final int[] parentConsumed = scrollConsumed;
            // Only the amount the behaviors left over is offered to the parent. For example, with
            // dy of 30 and 10 already consumed, the parent is offered 20, and if it takes 15,
            // consumed[1] ends at 25.
            if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1],
                    parentConsumed, null)) {
                consumed[0] += parentConsumed[0];
                consumed[1] += parentConsumed[1];
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        if (type == ViewCompat.TYPE_TOUCH) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollOffset);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            // Only the vertical axis is passed upward, so any horizontal part of the accepted axes
            // is never offered to the outer parent.
            startNestedScroll(nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            // Ends the upward nested scroll that onNestedScrollAccepted started for the same touch
            // gesture.
            stopNestedScroll();
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

}
