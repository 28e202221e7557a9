/*
 * Positions a single child at bounds kept in four public fields, instead of following its own size
 * on each pass. The first onLayout copies the incoming bounds. Later passes reuse the stored ones,
 * and layoutChild moves the child at once and redraws.
 */
package com.app.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenLayout extends FrameLayout {
    public int childLeft;
    public int childRight;
    public int childTop;
    public int childBottom;

    public FullScreenLayout(Context context) {
        super(context);
    }

    public FullScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The child's bounds are taken from the first layout pass only; later they change through layoutChild.
    public boolean needsLayout = true;

    /**
     * Stores the new bounds and clears needsLayout so the next onLayout keeps them. It then lays
     * out child 0 directly, so the layout needs at least one child.
     */
    public void layoutChild(int left, int top, int right, int bottom) {
        childLeft = left;
        childRight = right;
        childTop = top;
        childBottom = bottom;
        needsLayout = false;
        getChildAt(0).layout(childLeft, childTop, childRight, childBottom);
        invalidate();
    }

    public int getL() {
        return childLeft;
    }

    public int getR() {
        return childRight;
    }

    public int getT() {
        return childTop;
    }

    public int getB() {
        return childBottom;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (needsLayout) {
            childLeft = l;
            childRight = r;
            childTop = t;
            childBottom = b;
            needsLayout = false;
        }
        // Runs on every pass with the stored values, so a relayout from the parent does not undo
        // an earlier layoutChild.
        getChildAt(0).layout(childLeft, childTop, childRight, childBottom);
    }
}
