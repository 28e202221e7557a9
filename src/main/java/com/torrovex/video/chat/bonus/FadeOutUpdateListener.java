/*
 * Runs the 50 ms follow-up that SlideOutListener starts after the web panel slides away. It
 * restores the panel's alpha and offset while keeping it GONE.
 */
package com.torrovex.video.chat.bonus;

import android.animation.ValueAnimator;
import android.view.View;

public class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideOutListener slideOut;

    public FadeOutUpdateListener(SlideOutListener slideOut) {
        this.slideOut = slideOut;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value runs from 1 to 0. For a distance of 600 at 0.5, alpha is 0.5 and x is 300. At
        // the end, alpha is 1 and x is 0.
        float partition = (float) animation.getAnimatedValue();
        slideOut.view.setAlpha(1f - partition);
        slideOut.view.setTranslationX((partition) * slideOut.distance);
        slideOut.view.setVisibility(View.GONE);
    }
}
