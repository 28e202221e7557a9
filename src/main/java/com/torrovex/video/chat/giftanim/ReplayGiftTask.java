package com.torrovex.video.chat.giftanim;

import app.live.gift.bonus.GiftItem;

/**
 * Puts a copy of a gift whose animation failed back into the queue, once: a gift already
 * restarted (retryCount above 0) is dropped.
 */
public class ReplayGiftTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftItem gift;
    public final int repeat;

    public ReplayGiftTask(GiftAnimator animator, GiftItem gift, int repeat) {
        this.animator = animator;
        this.gift = gift;
        this.repeat = repeat;
    }

    @Override
    public void run() {
        if (gift == null || gift.retryCount > 0) {
            return;
        }
        GiftItem copy = new GiftItem(gift);
        copy.retryCount = 1;
        animator.logGiftEvent("replay", repeat + " " + copy);
        animator.enqueueGift(copy);
    }
}
