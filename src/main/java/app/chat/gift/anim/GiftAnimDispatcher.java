/*
 * Base handler that keeps the current gift, a listener and a tag. It forwards play results to the
 * listener when one is set; with no listener, results are dropped.
 */
package app.chat.gift.anim;

import app.live.gift.bonus.GiftItem;

/**
 * 礼物动画分发：把播放结果转给监听器。
 */
public class GiftAnimDispatcher implements GiftAnimHandler {
    public GiftItem giftItem;
    public GiftAnimHandler.Listener listener;
    public String tag;

    public void forwardToListener(GiftItem item, GiftOffset offset) {
        if (listener != null) {
            listener.onGiftPlayed(item, offset);
        }
    }

    /** Frees the player; the base dispatcher holds nothing. */
    public void release() {
    }
}
