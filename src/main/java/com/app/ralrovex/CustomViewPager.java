/*
 * A ViewPager whose paging can be switched off: with pagingEnabled false, onInterceptTouchEvent
 * and onTouchEvent return false without consulting the base class, so the pager neither takes
 * drags from its children nor scrolls itself. dispatchTouchEvent records the latest down or move
 * position before passing every event on, and requestLayout can also queue a forced measure and
 * layout at the current size.
 */
package com.app.ralrovex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.config.LocaleInfo;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

public class CustomViewPager extends ViewPager {
    /**
     * Last recorded touch position in this view's own coordinates, updated on each down and move
     * event.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Set to true by both constructors and changed afterwards through setPagingEnabled or direct
     * assignment.
     */
    public boolean pagingEnabled;

    /**
     * Measures with specs fixed to the current width and height and lays out at the current
     * bounds, so the pager keeps its size but redoes its children's layout; it does nothing while
     * either dimension is still 0, as before the first layout pass.
     */
    public void relayout() {
        LogHelper.d("CustomViewPager", "reLayout getWidth = " + getWidth() + ", getHeight = " + getHeight());
        if (getWidth() > 0 && getHeight() > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(getHeight(), 1073741824));
            layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
        }
    }

    public CustomViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    public void setPagingEnabled(boolean enable) {
        this.pagingEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();
        int action = ev.getAction();
        // The last position is recorded on
        // DOWN and MOVE only. UP and other actions leave it as it was.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action == MotionEvent.ACTION_MOVE) {
                if (Math.abs(this.lastTouchX - touchX) > Math.abs(this.lastTouchY - touchY)) {
                    // horizontal drag direction, adjusted for RTL layouts; the result is not used
                    boolean dragForward = LocaleInfo.isRtlLayout() ? this.lastTouchX > touchX : touchX > this.lastTouchX;
                }
                // Stored after the comparison so that the next move is measured against this one.
                this.lastTouchX = touchX;
                this.lastTouchY = touchY;
            }
        } else {
            this.lastTouchX = touchX;
            this.lastTouchY = touchY;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The forced relayout is posted to the view's message queue, so it runs after this call
        // returns rather than inside it.
        if (CommonsSDK.isMatchProduct()) {
            post(new Runnable() {
                @Override
                public void run() {
                    CustomViewPager customViewPager = CustomViewPager.this;
                    customViewPager.relayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Because of the short-circuit, the base class never sees these events while paging is
            // off, so it starts no drag.
            if (!this.pagingEnabled || !super.onInterceptTouchEvent(event)) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!this.pagingEnabled || !super.onTouchEvent(event)) {
                return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
