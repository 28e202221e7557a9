/*
 * Runnable that signals the animator's queue lock when it runs.
 */
package app.chat.gift.anim;

import app.log2.CommonStrings;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 唤醒在 queueLock 上等待的线程
 */
public class NotifyLiveStateRunnable implements Runnable {
    public final GiftAnimator animator;

    public NotifyLiveStateRunnable(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        CommonStrings.builder("setLiveState: ").append(animator.isLiveShow).toString();
        // notify sits inside a block synchronized on queueLock because Java requires the caller to
        // own that monitor. At most one waiting thread is woken.
        synchronized (animator.queueLock) {
            animator.queueLock.notify();
        }
    }
}
