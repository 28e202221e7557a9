/*
 * Runnable that lowers the animator counter chosen by type, which is the same counter
 * CounterIncRunnable raises. A type other than 1 or 2 does nothing.
 */
package app.chat.gift.anim;

import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 按类型递减计数；减到 0 或以下时调用 showTeachGuide(type)。
 */
public class CounterDecRunnable implements Runnable {
    public final GiftAnimator animator;
    public final int type;

    public CounterDecRunnable(GiftAnimator animator, int type) {
        this.animator = animator;
        this.type = type;
    }

    @Override
    public void run() {
        // Example: with counter at 1, a type 2 run drops it to 0, so showTeachGuide(2) is called.
        if (type == 1) {
            animator.retryCount--;
            if (animator.retryCount <= 0) animator.showTeachGuide(type);
        } else if (type == 2) {
            animator.counter--;
            if (animator.counter <= 0) animator.showTeachGuide(type);
        }
    }
}
