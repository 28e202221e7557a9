/*
 * Lets children keep receiving touches while the list itself never consumes a gesture, which is
 * how its scrolling is switched off.
 */
package com.app.game.problem.truth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 禁用RecyclerView滑动事件
 */
public class TruthGameRecyclerView extends RecyclerView {
    public TruthGameRecyclerView(Context context) {
        this(context, null);
    }

    public TruthGameRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruthGameRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false leaves every touch for the child views to receive.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false reports the event as unhandled, so the gesture goes back up to the
        // parent and the list never scrolls.
        return false;
    }
}
