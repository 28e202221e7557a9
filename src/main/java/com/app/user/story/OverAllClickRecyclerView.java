/*
 * A RecyclerView that turns a short tap anywhere on it into performClick and tags which half was
 * tapped. DOWN records the position and marks a click as pending. UP within the touch slop on both
 * axes clears the flag, sets the tag and clicks. Every event still reaches RecyclerView's own
 * handling, so scrolling keeps working.
 */
package com.app.user.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class OverAllClickRecyclerView extends RecyclerView {

    public OverAllClickRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OverAllClickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverAllClickRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set on DOWN and cleared only by an UP that lands within the slop, so a drag leaves it set
     * until the next DOWN overwrites it.
     */
    public boolean clickPending = false;
    public float downX;
    public float downY;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                clickPending = true;
                // 禁止父布局拦截触摸事件
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                if (clickPending) {
                    // With a slop of 16 px and DOWN at (100, 50), an UP at (110, 60) differs by 10
                    // on each axis and clicks, while an UP at (130, 50) differs by 30 and does
                    // not.
                    if (Math.abs(downX - e.getX()) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                            Math.abs(downY - e.getY()) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        clickPending = false;
                        // The tag is 0 when downX is below half of getWidth(), else 1.
                        // A click listener reads it through getTag().
                        if (downX < getWidth() / 2) {
                            setTag(0);
                        } else {
                            setTag(1);
                        }
                        performClick();
                    }
                }
        }
        // The superclass result is returned whether or not a click fired.
        return super.onTouchEvent(e);
    }
}
