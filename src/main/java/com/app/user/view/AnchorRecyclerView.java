/*
 * Stretches a header view while the list is dragged downward and springs it back on release.
 * onTouchEvent lets RecyclerView handle each event first, then on each move grows the header's
 * layout-params height by a third of the finger's vertical travel. On up or cancel,
 * restoreHeaderHeight animates the height back to minHeaderHeight. The header must implement
 * HeaderSizeListener, because each height change is pushed to it together with the sub height from
 * subHeightOf. setHeaderView should be called once the header has its resting height, since that
 * value becomes both the floor and the spring-back target.
 */
package com.app.user.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.joyinme.cheezlive.R;

public class AnchorRecyclerView extends RecyclerView {

    /**
     * Implemented by the header view itself. It receives the width, the new height and the extra
     * decoration offset on each drag step and on each animation frame.
     */
    public interface HeaderSizeListener {
        void onHeaderSizeChanged(int width, int height, int subHeight);
    }

    /**
     * When true, getSubHeight reports the decoration margin dimension; otherwise the sub height
     * passed to the header is 0.
     */
    public boolean needSub;
    public View headerView = null;
    public int minHeaderHeight;
    /**
     * Height the release animation starts from. It is updated on each stretch step, and on touch
     * down after a running animation is cancelled.
     */
    public int currentHeaderHeight;
    /**
     * Raw screen Y of the previous touch sample. A value of 0 means no sample yet, so the next
     * move only records its position and applies a zero offset.
     */
    public double   lastRawY        = 0;
    /**
     * Last spring-back animation, kept so that a new touch can stop it part-way.
     */
    private ValueAnimator restoreAnimator;

    public AnchorRecyclerView(Context context) {
        super(context);
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // The list scrolls normally first, and its result is returned unchanged whatever happens
        // to the header.
        boolean result = super.onTouchEvent(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (restoreAnimator != null) {
                    restoreAnimator.cancel();
                    // The release animation starts from the height the cancelled one left.
                    currentHeaderHeight = headerView.getLayoutParams().height;
                }
                lastRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (headerView != null && (headerView instanceof HeaderSizeListener)) {
                    double y = e.getRawY();
                    if (lastRawY == 0) {
                        lastRawY = y;
                    }
                    double offsetY = y - lastRawY;
                    lastRawY = y;
                    if (offsetY != 0) {
                        LayoutManager lm = getLayoutManager();
                        if (lm != null) {
                            // Position 1 is the first item after the header. If it already sits
                            // above minHeaderHeight and the move keeps it there, the content is
                            // scrolled and the header is left alone.
                            View firstChild = lm.findViewByPosition(1);
                            if (firstChild != null) {
                                int top = firstChild.getTop();
                                if (top < minHeaderHeight && top + offsetY <= minHeaderHeight) {
                                    return result;
                                }
                            }
                        }
                        if (offsetY != 0) {
                            int height = headerView.getLayoutParams().height;
                            if (headerView != null && headerView instanceof HeaderSizeListener && offsetY > 0) {
                                // Only downward moves stretch the header, at a third of the finger
                                // travel: with height 200 and a 30 px move, newHeight is 210.
                                // Upward moves never shrink it here; only restoreHeaderHeight
                                // brings it back.
                                int newHeight = (int) (offsetY / 3 + height);
                                if (newHeight < minHeaderHeight) {
                                    newHeight = minHeaderHeight;
                                }
                                headerView.getLayoutParams().height = newHeight;
                                ((HeaderSizeListener) headerView).onHeaderSizeChanged(headerView.getLayoutParams().width,
                                        newHeight,subHeightOf(this));
                                // getHeight() reflects the last layout pass, so newHeight is kept,
                                // and the release animation starts from this value.
                                currentHeaderHeight = newHeight;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                restoreHeaderHeight();
                // Cleared so the next gesture does not measure its first move from this gesture's
                // last position.
                lastRawY = 0;
                break;
            case MotionEvent.ACTION_UP:
                restoreHeaderHeight();
                lastRawY = 0;
                break;
        }

        return result;
    }

    public static int subHeightOf(AnchorRecyclerView anchorRecyclerView) {
        return anchorRecyclerView.getSubHeight();
    }

    /**
     * Returns the margin dimension in pixels when needSub is set, else 0. Every size notification
     * to the header goes through this value.
     */
    private int getSubHeight() {
        if (needSub) {
            return getContext().getResources().getDimensionPixelOffset(R.dimen.anchor_header_decoration_margin);
        }
        return 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The floor is the header's layout-params height, or its laid-out height when it has no
        // params. A null header gives 0.
        minHeaderHeight = headerView == null ? 0 : (headerView.getLayoutParams() == null ? headerView.getHeight() : headerView.getLayoutParams().height);
    }

    public void setNeedSub(boolean needSub) {
        this.needSub = needSub;
        requestLayout();
    }

    public final void restoreHeaderHeight() {
        // Runs only while the header is away from its floor. Example: from 260 to 200, each frame
        // over 200 ms writes the animated value into the layout params and reports it to the
        // header.
        if (headerView != null && (headerView instanceof HeaderSizeListener) && headerView.getLayoutParams().height != minHeaderHeight) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeaderHeight, minHeaderHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    headerView.getLayoutParams().height = value;
                    ((HeaderSizeListener) headerView).onHeaderSizeChanged(headerView.getLayoutParams().width, headerView.getLayoutParams().height, subHeightOf(AnchorRecyclerView.this));
                }
            });
            valueAnimator.setDuration(200);
            // Kept so that the next ACTION_DOWN can cancel this animation.
            restoreAnimator = valueAnimator;
            valueAnimator.start();


        }
    }
}
