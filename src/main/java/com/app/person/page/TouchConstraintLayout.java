/*
 * Lets the user drag this layout within its parent by watching touches in onInterceptTouchEvent.
 * Each move shifts its bounds by the finger's raw delta, clamps them to 0..maxRight and
 * 0..maxBottom, and lays the view out again. It always returns the superclass result, so child
 * views still receive the touches.
 */
package com.app.person.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchConstraintLayout extends ConstraintLayout {
    /**
     * Drag limits the caller has to set; while maxRight is 0, any move pins the right edge at 0.
     */
    public int maxRight;
    public int maxBottom;
    public int lastRawX;
    public int lastRawY;

    public TouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Raw screen coordinates keep the delta independent of the view's own movement.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = rawX - lastRawX;
                int deltaY = rawY - lastRawY;
                int left = getLeft() + deltaX;
                int top = getTop() + deltaY;
                int right = getRight() + deltaX;
                int bottom = getBottom() + deltaY;
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // Checked after the left clamp, so when the view is wider than maxRight the right
                // edge wins; for example width 100 with maxRight 80 gives left -20.
                if (right > maxRight) {
                    right = maxRight;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > maxBottom) {
                    bottom = maxBottom;
                    top = bottom - getHeight();
                }
                layout(left, top, right, bottom);
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
