/*
 * Runnable that passes the animator's current gift to its view holder. currentGift must be
 * non-null when this runs, because its grade count is read here.
 */
package app.chat.gift.anim;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 显示当前礼物及其数量（没有等级数量时为 1）
 */
public class GiftAnimStarter implements Runnable {
    public final GiftAnimator animator;

    public GiftAnimStarter(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.giftViewHolder.show(animator.currentGift,
                animator.currentGift.hasGradeCount() ? animator.currentGift.gradeCount : 1);
    }
}
