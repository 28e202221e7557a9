/*
 * Horizontal four-span staggered list that scrolls itself toward its last item, stops when
 * touched, and resumes three seconds after the touch ends. Touch events switch autoScrolling
 * through stopScroll and scheduleAutoScroll, while a Handler posts autoScrollRunnable. Attaching
 * to a window schedules the first run, and detaching removes any pending one. Each constructor
 * installs the same StaggeredAutoScroManager, which both the runnable and scheduleAutoScroll read
 * through the layoutManager field.
 */
package com.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class AutoRecyclerView extends RecyclerView {

    /**
     * True while the automatic scroll drives the list. It starts true, so the first touch stops
     * it.
     */
    public boolean          autoScrolling = true;
    public StaggeredAutoScroManager layoutManager;
    public Handler          handler       = new Handler();
    /**
     * Skips an empty list. Otherwise it marks the list as auto-scrolling and heads for the last
     * position using the stored smoothScroll flag.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (layoutManager.getItemCount() > 0) {
                autoScrolling = true;
                smoothScrollTo(layoutManager.getItemCount() - 1, smoothScroll);
            }
        }
    };
    public boolean smoothScroll;

    public AutoRecyclerView(@NonNull Context context) {
        super(context);
        layoutManager = new StaggeredAutoScroManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        setLayoutManager(layoutManager);
    }

    public AutoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new StaggeredAutoScroManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        setLayoutManager(layoutManager);
    }

    public AutoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new StaggeredAutoScroManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        setLayoutManager(layoutManager);
    }

    public void scheduleAutoScroll(long delay, boolean smoothscroll) {
        // Any pending run is dropped first, so repeated calls leave at most one scheduled scroll.
        handler.removeCallbacks(autoScrollRunnable);
        this.smoothScroll = smoothscroll;
        if (layoutManager.getItemCount() > 0) {
            handler.postDelayed(autoScrollRunnable, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A touch or drag during the auto-scroll halts it and drops any pending run.
                if (autoScrolling) {
                    stopScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Only a list the user stopped is rescheduled, with a 3000 ms delay and
                // smoothScroll false.
                if (!autoScrolling) {
                    scheduleAutoScroll(3000,false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll(3000,false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture lets the parent intercept again, clearing any earlier disallow
            // request.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        // Besides stopping the current scroll, this clears the flag and the pending run, so
        // detaching leaves nothing posted.
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }

    public void smoothScrollTo(int position, boolean smoothscroll) {
        if (smoothscroll) {
            // Both branches scroll the same way; the only difference is the enabled flag handed to
            // the layout manager.
            layoutManager.setEnabled(true);
            smoothScrollToPosition(position);
        } else {
            layoutManager.setEnabled(false);
            smoothScrollToPosition(position);
        }
    }
}
