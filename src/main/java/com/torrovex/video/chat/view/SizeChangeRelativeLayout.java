/*
 * Logs its new height through CommonStrings.logInt each time its size changes, and passes touch
 * handling straight to RelativeLayout.
 */
package com.torrovex.video.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.log2.CommonStrings;

public class SizeChangeRelativeLayout extends RelativeLayout {

    /**
     * Stored by setRawHeight; this class itself never reads it.
     */
    public int rawHeight;

    public SizeChangeRelativeLayout(Context context) {
        super(context);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the TargetApi
     * annotation.
     */
    @TargetApi(21)
    public SizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setSizeChange(SizeChangeListener listener) {
    }

    public interface SizeChangeListener {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logged after the superclass has handled the change, and only the new height h is logged.
        CommonStrings.logInt("h = ", h);
    }

    public void setRawHeight(int i) {
        rawHeight = i;
    }
}
