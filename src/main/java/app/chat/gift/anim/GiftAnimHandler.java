/*
 * Holds only the nested Listener, which receives gift selection and play results.
 */
package app.chat.gift.anim;

import app.live.gift.bonus.GiftItem;

/**
 * 礼物动画处理接口
 */
public interface GiftAnimHandler {
    interface Listener {
        void onGiftSelected(GiftItem item);
        void onGiftPlayed(GiftItem item, GiftOffset offset);
        boolean isAnimating();
    }
}
