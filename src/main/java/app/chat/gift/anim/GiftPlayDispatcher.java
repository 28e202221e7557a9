/*
 * Hands gifts to the GiftAnimator held in the public field. If that field is null, both methods do
 * nothing.
 */
package app.chat.gift.anim;

import app.live.gift.bonus.GiftItem;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.giftanim.GiftStopTask;

/**
 * 礼物播放调度
 */
public class GiftPlayDispatcher {
    public GiftAnimator animator;


    /**
     * 播放礼物
     */
    public void playGift(final GiftItem gift) {
        if (gift != null && animator != null) {
            animator.enqueueGift(gift);
        }
    }

    /**
     * Posts a GiftStopTask with these options to the animator's handler, so the task runs on that
     * handler's thread.
     */
    public void playGiftStep(GiftItem gift, final GiftOffset options) {
        if(animator != null){
            animator.handler.post(new GiftStopTask(animator, gift, options));
        }
    }

}
