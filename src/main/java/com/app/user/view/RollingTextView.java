/*
 * A text view that counts to a target integer over 1.5 seconds. setTextNumWithAnim starts an
 * ObjectAnimator on the "number" property, which calls setNumber on each frame to redraw the text.
 * Attaching, detaching or any visibility change cancels a running animation.
 */
package com.app.user.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.common.dialog.RollingTextAnimatorListener;

public class RollingTextView extends TextView {

    public int startNumber;

    public int endNumber;

    public long duration;

    public int number;

    public ObjectAnimator animator;


    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getNumber() {
        return number;
    }

    /**
     * ObjectAnimator finds this setter by the property name "number". Renaming it or reducing its
     * visibility stops the animation from updating the text.
     */
    public void setNumber(int number) {
        this.number = number;
        setText("" + number);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setTextNumWithAnim(int endNum) {
        // Asking for the same target again is ignored. endNumber starts at 0, so a first call with
        // 0 does nothing.
        if (endNum == endNumber) {
            return;
        }
        // Any running animation is cancelled before a new one is created, so two animators never
        // write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        endNumber = endNum;
        duration = 1500;
        // The count starts from startNumber, which this class never assigns, and ends at the new
        // target.
        animator = ObjectAnimator.ofInt(this, "number", startNumber, endNumber);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new RollingTextAnimatorListener(this));
        animator.start();
    }

}
