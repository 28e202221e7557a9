/*
 * Runnable bound to one gift slot index. The animator can post it to change that slot's state and
 * then free the slot through the public releaseGift.
 */
package app.chat.gift.anim;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 把该位置的礼物状态设为 3，然后释放该位置的礼物
 */
public class ReshowRunnable implements Runnable {
    public final GiftAnimator animator;
    public final int index;

    public ReshowRunnable(GiftAnimator animator, int index) {
        this.animator = animator;
        this.index = index;
    }

    @Override
    public void run() {
        GiftAnimator.setGiftState(animator, index, 3);
        animator.releaseGift(index);
    }
}
