/*
 * Animation end listener that chains the next stage for one gift slot. When the animation
 * finishes, the hit effect starts first and then the panel animation, both for the stored index.
 */
package app.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 动画结束后 → runHitAnimation + runPanelAnimation
 */
public class AnimEndResetListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public AnimEndResetListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftAnimator.callPlayHit(animator, index);
        GiftAnimator.callStartPanelAnim(animator, index);
    }
}
