/*
 * Listens to the marquee exit animator built by MarqueeLayoutListener. When the exit starts, it
 * hides the background and progress views and cancels and clears the flash and progress animators
 * that ShowAnimatorListener may have started. Whether the exit ends or is cancelled, hideMarquee
 * runs on the fragment.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimatorListener extends AnimatorListenerAdapter {

    public final MarqueeLayoutListener outer;

    public HideAnimatorListener(MarqueeLayoutListener layoutListener) {
        super();
        outer = layoutListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ChatFraBase.hideMarquee(outer.chatFra);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ChatFraBase.hideMarquee(outer.chatFra);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (outer.chatFra.marqueeBgImage != null) {
            outer.chatFra.marqueeBgImage.setVisibility(View.GONE);
        }
        if (outer.chatFra.marqueeProgress != null) {
            outer.chatFra.marqueeProgress.setVisibility(View.GONE);
        }
        // Clearing the fields after cancel means ShowAnimatorListener's null checks skip these
        // animators until the fragment sets new ones.
        if (outer.chatFra.flashAnimator != null) {
            outer.chatFra.flashAnimator.cancel();
            outer.chatFra.flashAnimator = null;
        }
        if (outer.chatFra.progressAnimator != null) {
            outer.chatFra.progressAnimator.cancel();
            outer.chatFra.progressAnimator = null;
        }
    }
}
