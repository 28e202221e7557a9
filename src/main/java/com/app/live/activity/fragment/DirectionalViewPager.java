package com.app.live.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The player's pager: swipes between live rooms, horizontally or vertically (orientation 1), and
 * can be locked (setIsCanScroll) while a room must not be left. Touches that start below the
 * available scroll height do not page.
 */
public class DirectionalViewPager extends ViewPager {

    /** A page of the pager: its position and the object the adapter made for it. */
    public static class ItemInfo {
        public Object object;
        public int position;
    }

    /** Asked whether the fragment below the current room may show. */
    public interface OnBottomFragmentShowListener {
        boolean canShow();
    }

    public int orientation = 0;
    public boolean canScroll = true;
    public int scrollState = SCROLL_STATE_IDLE;
    public int availableScrollHeight = 0;
    public boolean touchOutside = false;
    public OnBottomFragmentShowListener bottomFragmentShowListener;

    public DirectionalViewPager(Context context) {
        this(context, null);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    /**
     * 1 pages vertically, any other value horizontally.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, orientation == 1 ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        } : null);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    public void scrollToPage(int page) {
        setCurrentItem(page, true);
    }

    /**
     * Touches that start below this height (in pixels) do not page; 0 or less leaves the whole
     * pager for paging.
     */
    public void setAvailableScrollHeight(int height) {
        this.availableScrollHeight = height;
    }

    public void setmOnBottomFragmentShowListener(OnBottomFragmentShowListener listener) {
        this.bottomFragmentShowListener = listener;
    }

    /** Swaps x and y of a vertical pager's touches so that ViewPager reads them as horizontal. */
    private MotionEvent swapXY(MotionEvent ev) {
        if (orientation == 1) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    private boolean acceptsTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOutside = availableScrollHeight > 0 && ev.getY() > availableScrollHeight;
        }
        return canScroll && !touchOutside;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!acceptsTouch(ev)) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!acceptsTouch(ev)) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
