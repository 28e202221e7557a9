/*
 * Turns a horizontally scrolling row into a swipe-to-reveal menu made of a delete view and an
 * optional pin view. onMeasure finds those views once, and onLayout sets the scroll range to their
 * combined width and resets to closed. Touch down and move notify the listener, while release or
 * cancel calls settle to snap open or shut. In right-to-left layouts the closed position is the
 * far end, mMaxScrollX, and open is 0, mirroring left-to-right.
 */
package com.app.letter.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.config.LocaleInfo;

import com.app.livesdk.R;

public class SlidingMessageView extends HorizontalScrollView {


    /**
     * Pin is optional; when the view has no pin, it adds zero width to the scroll range.
     */
    public View pinView = null;
    public View deleteView = null;
    public boolean isOpen = false;
    public boolean inited = false;

    /**
     * The full scroll distance needed to reveal the menu, equal to the delete width plus the pin
     * width, recomputed on every layout.
     */
    public int mMaxScrollX;

    public SlidingButtonListener buttonListener = null;


    public SlidingMessageView(Context context) {
        this(context, null);
    }

    public SlidingMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // snaps the menu fully open or closed depending on how far it was dragged
    public void settle() {

        if (LocaleInfo.isRtlLayout()) {
            if (getScrollX() <= mMaxScrollX / 2) {
                smoothScrollTo(0, 0);
                isOpen = true;
                buttonListener.onMenuOpened(this);
            } else {
                smoothScrollTo(mMaxScrollX, 0);
                isOpen = false;
            }
        } else {
            if (getScrollX() >= mMaxScrollX / 2) {

                smoothScrollTo(mMaxScrollX , 0);
                isOpen = true;
                buttonListener.onMenuOpened(this);
            } else {
                smoothScrollTo(0, 0);
                isOpen = false;
            }
        }

    }

    public void closeMenu() {

        // Does nothing when already closed, and does not notify the listener.
        if (!isOpen) return;
        if (LocaleInfo.isRtlLayout()) {

            smoothScrollTo(mMaxScrollX , 0);
        } else {
            smoothScrollTo(0, 0);
        }
        isOpen = false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Requires the delete view to have been found in onMeasure, which runs before layout.
        int deleteWidth = deleteView.getWidth();

        int pinWidth = pinView == null? 0: pinView.getWidth();
        mMaxScrollX = deleteWidth + pinWidth;
        // Every layout pass snaps back to closed, so a relayout closes a menu that was open.
        if (LocaleInfo.isRtlLayout()) {
            scrollTo(mMaxScrollX, 0);
        } else {
            scrollTo(0, 0);
        }
        isOpen = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inited flag makes the child lookups run only on the first measure.
        if (!inited) {
            deleteView = findViewById(R.id.txt_delete);
            pinView = findViewById(R.id.txt_pin);
            inited = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollX --> [0,  maxScrollX]
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // Release and cancel are consumed without reaching HorizontalScrollView, so its own
            // release handling does not run and settle's smooth scroll decides where the row
            // stops.
            case MotionEvent.ACTION_UP:
                settle();
                return true;
            // Down and move notify the listener and then fall through to the normal scrolling; the
            // listener must be set before the first touch.
            case MotionEvent.ACTION_MOVE:
                buttonListener.onSwipe(this);
                break;
            case MotionEvent.ACTION_DOWN:
                buttonListener.onSwipe(this);
                break;
                case MotionEvent.ACTION_CANCEL:
                    settle();
                    return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener){
        this.buttonListener = listener;
    }

    /**
     * onMenuOpened comes only from settle when it snaps open; onSwipe comes on each down and move
     * event.
     */
    public interface SlidingButtonListener {
        void onMenuOpened(View v);
        void onSwipe(SlidingMessageView v);
    }
}
