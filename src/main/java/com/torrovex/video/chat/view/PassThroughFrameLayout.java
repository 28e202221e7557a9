/*
 * A FrameLayout that watches for long presses in screen regions listed in passThroughRects. A down
 * event inside a region starts a timer on the main handler. If the touch is still active when the
 * timer fires, a copied ACTION_CANCEL goes through the standard dispatch so children drop the
 * gesture, and longPressed is set. dispatchTouchEvent keeps a private copy of the latest event for
 * that runnable. It cancels the timer when a pre-long-press event falls outside every region, and
 * passes every event on to normal dispatch.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppUtils;

import java.util.ArrayList;

public class PassThroughFrameLayout extends FrameLayout {

    public final String tag = PassThroughFrameLayout.class.getCanonicalName();
    public boolean longPressed;
    public boolean touchFinished = true;
    public MotionEvent lastEvent;
    public Handler handler;

    /**
     * 20 ms less than the system long-press timeout, e.g. 500 becomes 480, so the timer fires
     * before a long press timed with the standard value; timeouts of 20 ms or less are used
     * unchanged.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout() > 20 ? ViewConfiguration.getLongPressTimeout() - 20 : ViewConfiguration.getLongPressTimeout();

    /**
     * Rectangles are tested against getRawX/getRawY, so they must be in screen coordinates; an
     * empty list means no event ever counts as pass-through.
     */
    public ArrayList<Rect> passThroughRects = new ArrayList<>();

    /**
     * The cancel goes through super.dispatchTouchEvent, bypassing this class's override, so
     * lastEvent and the flags stay as they were.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (lastEvent != null && !touchFinished) {
                MotionEvent event = MotionEvent.obtain(lastEvent);
                event.setAction(MotionEvent.ACTION_CANCEL);
                PassThroughFrameLayout.super.dispatchTouchEvent(event);
                event.recycle();
            }
        }
    };

    public PassThroughFrameLayout(@NonNull Context context) {
        super(context);
        handler = AppUtils.getMainHandler(context);
    }

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = AppUtils.getMainHandler(context);
    }

    public PassThroughFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = AppUtils.getMainHandler(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        String msg = "dispatchTouchEvent  " + ev.toString();
        msg = "isLongPress = " + longPressed + " isPassThrough(event) = " + isPassThrough2(ev);
        // ev may be recycled once dispatch returns, so longPressRunnable gets a copy of its own.
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                touchFinished = false;
                // Any pending timer is removed before a new one may be posted, so a new down never
                // leaves two timers running.
                handler.removeCallbacks(longPressRunnable);
                if (isPassThrough2(ev)) {
                    handler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Control falls through into default on purpose. Example: a down inside a region
                // and an up inside it before the timeout keep the timer; it then sets longPressed
                // but sends no cancel, because touchFinished is true.
                touchFinished = true;
            default:
                // A move outside every region before the long press cancels the timer, while a
                // move that stays inside keeps it running.
                if (!longPressed && !isPassThrough2(ev)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        String msg = "onInterceptTouchEvent " + ev.toString();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns true as soon as any non-null rectangle contains the event's raw screen point; null
     * entries count as misses.
     */
    public final boolean isPassThrough2(MotionEvent ev) {
        boolean ret = false;
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (passThroughRects.size() > 0) {
            for (int i = 0; i <= passThroughRects.size() - 1; i++) {
                Rect rect = passThroughRects.get(i);
                if (rect != null && rect.contains(x, y)) {
                    ret = true;
                } else {
                    ret = false;
                }

                String msg = "isPassThrough rect = " + rect + " ret = " + ret;
                if (ret) {
                    break;
                }
            }
        }

        return ret;
    }
}
