package com.torrovex.video.chat.giftanim;

import android.text.TextUtils;

import app.live.gift.bonus.GiftItem;

/**
 * Runs on the animator's handler when a player reports that a gift started: the large current
 * gift goes from entering (0) to playing (2); an engine gift (1000, 1001) in a panel slot goes
 * from entering to hitting (1).
 */
public class GiftStateTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftItem gift;

    public GiftStateTask(GiftAnimator animator, GiftItem gift) {
        this.animator = animator;
        this.gift = gift;
    }

    @Override
    public void run() {
        if (gift == null) {
            return;
        }
        int type = gift.animationType;
        if (type == 1000 || type == 1001) {
            for (int slot = 1; slot <= 2; slot++) {
                GiftItem item = slot == 1 ? animator.firstGift : animator.secondGift;
                if (item.slot == 0 && TextUtils.equals(item.giftId, gift.giftId)) {
                    animator.setGiftState(slot, 1);
                }
            }
        } else if (animator.currentGift.slot == 0) {
            animator.currentGift.slot = 2;
        }
    }
}
