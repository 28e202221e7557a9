/*
 * Runnable that raises the animator counter chosen by type and is the counterpart of
 * CounterDecRunnable. Types other than 1 or 2 change nothing, and no guide is shown here.
 */
package app.chat.gift.anim;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 按类型递增计数：类型 1 加 retryCount，类型 2 加 counter
 */
public class CounterIncRunnable implements Runnable {
    public final GiftAnimator animator;
    public final int type;

    public CounterIncRunnable(GiftAnimator animator, int type) {
        this.animator = animator;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) animator.retryCount++;
        else if (type == 2) animator.counter++;
    }
}
