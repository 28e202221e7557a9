/*
 * FrameLayout used as a player container. Every touch and measure override only calls the
 * superclass, so it behaves as a plain FrameLayout.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PlayerViewRoot extends FrameLayout {

    public PlayerViewRoot(Context context) {
        this(context, null);
    }

    public PlayerViewRoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with a default style attribute of 0, so the view can be
     * created from code or inflated from XML.
     */
    public PlayerViewRoot(Context context, AttributeSet attrs, int n_id) {
        super(context, attrs, n_id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
