/*
 * Runs when the marquee's enter animation ends. It starts the exit animator, restarts the text
 * scroll when shouldScroll allows it for the available width, and starts the flash or progress
 * effect chosen by kind and effect. HideAnimatorListener hides and cancels those effects when the
 * exit begins.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.net.callback.ScreenUtils2;

public class ShowAnimatorListener extends AnimatorListenerAdapter {

    public final MarqueeLayoutListener outer;

    public ShowAnimatorListener(MarqueeLayoutListener layoutListener) {
        super();
        outer = layoutListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (outer.chatFra.marqueeExitAnimator != null) {
            outer.chatFra.marqueeExitAnimator.start();
        }

        int screenWidth = ScreenUtils2.getScreenWidth();
        // The scroll span is the screen width less 55dp; for example, a 1080 px screen at 3x
        // density gives 1080 − 165 = 915 px.
        int scrollOffset = screenWidth - ScreenUtils2.dpToPx(55f);

        // 开启文字滚动
        if (outer.chatFra.marqueeText != null &&
                outer.chatFra.marqueeText.shouldScroll(scrollOffset)) {
            outer.chatFra.marqueeText.restart(2, scrollOffset);
        }

        // 显示动画结束后开启, 在隐藏动画开始时取消
        if (outer.kind == ChatFraBase.MarqueeKind.GIFTWORLD &&
                outer.effect != null && outer.effect == ChatFraBase.MarqueeEffect.HotRankFlash
                || outer.kind == ChatFraBase.MarqueeKind.PKSUPRISE) {
            // Both the background view and flashAnimator must exist. HideAnimatorListener clears
            // flashAnimator, so a later marquee flashes only if the fragment has set a new
            // animator.
            if (outer.chatFra.marqueeBgImage != null && outer.chatFra.flashAnimator != null) {
                outer.chatFra.marqueeBgImage.setVisibility(View.VISIBLE);
                outer.chatFra.flashAnimator.start();
            }
        }

        if (outer.kind == ChatFraBase.MarqueeKind.GIFTWORLD &&
                outer.effect != null && outer.effect == ChatFraBase.MarqueeEffect.ProgressBackground) {
            // The progress effect applies only to GIFTWORLD with ProgressBackground, and needs
            // both the view and the animator present.
            if (outer.chatFra.marqueeProgress != null && outer.chatFra.progressAnimator != null) {
                outer.chatFra.marqueeProgress.setVisibility(View.VISIBLE);
                outer.chatFra.progressAnimator.start();
            }
        }
    }
}
