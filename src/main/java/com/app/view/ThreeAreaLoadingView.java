/*
 * Spins the whole view continuously while it is visible and stops the spin when it is hidden or
 * detached.
 */
package com.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.log2.CommonStrings;

public class ThreeAreaLoadingView extends FrameLayout {

    public static final String TAG = ThreeAreaLoadingView.class.getSimpleName();
    public ObjectAnimator animator;

    public ThreeAreaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeAreaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animator && animator.isRunning()) {
           // end jumps the rotation to 360 degrees, which looks the same as the unrotated view.
           animator.end();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        CommonStrings.concatInt("onVisibilityChanged : ", visibility);
        // Visibility changes of this view or an ancestor arrive here; visible starts the spin if
        // it is not running, and any other value ends it.
        if (visibility == View.VISIBLE) {
            if (null != animator && !animator.isRunning()) {
                animator.start();
            }
        } else {
            if (null != animator && animator.isRunning()) {
                animator.end();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (null == animator) {
            // The animator is built only once XML inflation finishes, so an instance never
            // inflated from XML has none, and every start or stop check skips it. One turn from 0
            // to 360 degrees takes 1200 ms at constant speed and restarts indefinitely.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1200);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
        }
    }
}
