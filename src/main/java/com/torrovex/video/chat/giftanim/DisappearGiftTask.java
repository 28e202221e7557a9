package com.torrovex.video.chat.giftanim;

/**
 * Ends a gift on the animator's handler thread. Slots 1 and 2 fade out through the handler's
 * messages 1 and 2; any other slot (4 failed, 9 timed out) is the large current gift, which is
 * freed so the queue can go on.
 */
public class DisappearGiftTask implements Runnable {
    public final GiftAnimator animator;
    public final int slot;

    public DisappearGiftTask(GiftAnimator animator, int slot) {
        this.animator = animator;
        this.slot = slot;
    }

    @Override
    public void run() {
        if (slot == 1 || slot == 2) {
            animator.handler.sendEmptyMessage(slot);
            return;
        }
        animator.logGiftEvent("disappear", slot + " " + animator.currentGift);
        animator.currentGift.clearState();
        synchronized (animator.queueLock) {
            animator.queueLock.notify();
        }
    }
}
