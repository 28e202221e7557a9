/*
 * A linear layout manager whose smooth scrolls run at a configurable pace. smoothScrollToPosition
 * builds a LinearSmoothScroller whose time per pixel is speedFactor divided by the screen density,
 * so a larger factor gives a slower scroll. The scroll direction is taken from this layout
 * manager.
 */
package com.app.user.interest.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public float speedFactor = 25f; //滑动速度因子

    /**
     * The only constructor, which always replaces the default factor of 25.
     */
    public ScrollLinearLayoutManager(Context context,float speedFactor) {
        super(context);
        this.speedFactor = speedFactor;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // This is milliseconds per pixel. A factor of 25 at 480 dpi gives about
                        // 0.05 ms per pixel, while 2400 at 480 dpi gives 5 ms per pixel.
                        return speedFactor / displayMetrics.densityDpi;
                    }

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The outer manager's vector accounts for its orientation and reverse
                        // layout, so the scroller heads the right way.
                        return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
