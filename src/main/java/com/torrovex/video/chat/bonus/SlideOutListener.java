/*
 * Completes slideOutView. When the 400 ms slide ends, it clears the dialog's webShown flag,
 * relayouts the record list, then runs a 50 ms animation from 1 to 0 through
 * FadeOutUpdateListener. Only the end callback acts.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public class SlideOutListener implements Animator.AnimatorListener

{
    public final BonusReceiveTaskDialog dialog;
    public final View view;
    public final int distance;

    public SlideOutListener(BonusReceiveTaskDialog dialog, View view, int distance)
    {
        this.dialog = dialog;
        this.view = view;
        this.distance = distance;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Clearing the flag makes the next web back tap flip instead of slide. recordView must
        // exist, as it does whenever slideOutView ran.
        dialog.webShown = false;
        dialog.recordView.requestLayout();
        view.clearAnimation();

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(50);
        animator.addUpdateListener(new FadeOutUpdateListener(this));
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
