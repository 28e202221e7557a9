/*
 * Drives smooth scrolling of a staggered grid with a chosen speed and end-snapping. Each
 * smoothScrollToPosition call picks a speed from the enabled flag and stores it in the shared
 * speed field, which its scroller reads. It then starts a LinearSmoothScroller that lines up the
 * target's end with the list's end. When enabled, it also posts a ScrollTask 1800 ms later; if the
 * list has not gone idle by then, that task starts a second scroller to the same position at a
 * fixed, slower rate.
 */
package com.app.user.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.log2.CommonStrings;
import app.task.BackgroundExecutor;

public class StaggeredAutoScroManager extends StaggeredGridLayoutManager {
    /**
     * Milliseconds to scroll one inch, read by the scroller built in smoothScrollToPosition; every
     * call to that method overwrites it before starting the scroller, so scrollers started there
     * never see the 1800 default.
     */
    public int speed = 1800;

    public StaggeredAutoScroManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StaggeredAutoScroManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Chooses between a fast scroll with a delayed follow-up (true) and a single slower scroll
     * (false); it is checked only when smoothScrollToPosition starts.
     */
    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // Enabled: start fast at 1000 ms per inch and queue a follow-up that takes over at 2600 ms
        // per inch if the list is still moving 1800 ms later; the task keeps the RecyclerView and
        // target position it needs for that.
        if (enabled) {
            speed = 1000;
            pendingTask = new ScrollTask(recyclerView, position);
            BackgroundExecutor.postDelayed(pendingTask, 1800L);
        } else {
            // Disabled: one scroll at 2600 ms per inch, with no follow-up task.
            speed = 2600;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Builds a trace of the fit inputs; the result comes unchanged from the default,
                // which for SNAP_TO_END is boxEnd minus viewEnd, e.g. viewEnd 1300 and boxEnd 1080
                // give -220.
                StringBuilder builder = CommonStrings.newBuilderChain("calculateDtToFit: ", viewStart, "   ", viewEnd, "  ");
                builder.append(boxStart).append("  ").append(boxEnd).append("   ");
                builder.append(snapPreference).toString();
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
            }

            // These two overrides log the distance in pixels and return the default durations,
            // which are derived from calculateSpeedPerPixel below.
            public int calculateTimeForDeceleration(int dx) {
                CommonStrings.logInt("calculateTimeForDeceleration: ", dx);
                return super.calculateTimeForDeceleration(dx);
            }

            public int calculateTimeForScrolling(int dx) {
                CommonStrings.logInt("calculateTimeForScrolling: ", dx);
                return super.calculateTimeForScrolling(dx);
            }

            /**
             * Brings the target's end to the list's end. By default a target wider than the list (one of the
             * first cards with its 400dp inset) that already stands there has its start brought in, which
             * scrolled the list back to 0 and the cards out of it.
             */
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_END;
            }

            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                // Milliseconds per pixel: at densityDpi 440 and speed 1000, 1000 / 440 ≈ 2.27 ms
                // per pixel, so one inch (440 px) takes about one second; at 2600 it takes about
                // 2.6 s.
                return (float) speed / displayMetrics.densityDpi;
            }

            // Lets the scroller ask the layout manager which way the target lies while it is not
            // yet laid out, so the scroll heads toward it.
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int i) {
                return StaggeredAutoScroManager.this.computeScrollVectorForPosition(i);
            }
        };
        // The target has to be set first, because the scroller's start rejects one with no target
        // position.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Latest follow-up task queued by an enabled scroll; it stays null until the first one.
     */
    public ScrollTask pendingTask = null;

    /**
     * Follow-up run by the background executor; it builds a scroller only when the list is not
     * idle, so a scroll that has already ended is left alone.
     */
    public class ScrollTask implements Runnable {
        public RecyclerView view;
        public int position;

        public ScrollTask(RecyclerView view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void run() {
            // Restarts the scroll at a fixed speed while the list is still moving
            if (view != null && view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(view.getContext()) {
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        StringBuilder builder = CommonStrings.newBuilderChain("calculateDtToFit: ", viewStart, "   ", viewEnd, "  ");
                        builder.append(boxStart).append("  ").append(boxEnd).append("   ");
                        builder.append(snapPreference).toString();
                        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                    }

                    public int calculateTimeForDeceleration(int dx) {
                        CommonStrings.logInt("calculateTimeForDeceleration: ", dx);
                        return super.calculateTimeForDeceleration(dx);
                    }

                    public int calculateTimeForScrolling(int dx) {
                        CommonStrings.logInt("calculateTimeForScrolling: ", dx);
                        return super.calculateTimeForScrolling(dx);
                    }

                    /**
                     * Keeps going the way the first scroll went: the target's end is brought to the list's end.
                     * By default a target wider than the list (the first cards with their 400dp inset) would have
                     * its start brought in instead, which scrolled the first scroll back.
                     */
                    protected int getHorizontalSnapPreference() {
                        return SNAP_TO_END;
                    }

                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Fixed at 2600 ms per inch, independent of the shared speed field.
                        int speed = 2600;
                        return (float) speed / displayMetrics.densityDpi;
                    }

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int i) {
                        return StaggeredAutoScroManager.this.computeScrollVectorForPosition(i);
                    }
                };

                smoothScroller.setTargetPosition(position);
                // Started through the outer manager, which stops any smooth scroll it is still
                // running before starting this one.
                StaggeredAutoScroManager.this.startSmoothScroll(smoothScroller);
            }
        }
    }
}
