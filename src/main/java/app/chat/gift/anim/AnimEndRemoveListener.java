/*
 * Animation end listener bound to one of two gift slots. Any exception while detaching the slot's
 * layout is swallowed, so callReleaseGift still runs for the same index afterwards.
 */
package app.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 动画结束后移除对应位置的礼物视图，并结束该位置的礼物。
 */
public class AnimEndRemoveListener extends AnimatorListenerAdapter {
    public final GiftAnimator animator;
    public final int index;

    public AnimEndRemoveListener(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            // Index 1 selects the first gift layout; any other value selects the second.
            animator.giftRootLayer.removeView(index == 1 ? animator.firstGiftLayout : animator.secondGiftLayout);
        } catch (Exception ignored) {}
        GiftAnimator.callReleaseGift(animator, index, -1);
    }
}
