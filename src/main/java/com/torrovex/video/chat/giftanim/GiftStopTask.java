package com.torrovex.video.chat.giftanim;

import android.text.TextUtils;

import app.chat.gift.anim.GiftOffset;
import app.live.gift.bonus.GiftItem;

/**
 * Runs on the animator's handler when a player reports that a gift ended. A result with a
 * non-zero row is a failure (row error type, column error code) and is reported first. An engine
 * gift (1000, 1001) leaves the panel slot that holds it; any other gift is the large current
 * gift, which is freed; so is a report without a gift (a particle effect ending).
 */
public class GiftStopTask implements Runnable {
    public final GiftAnimator animator;
    public final GiftItem gift;
    public final GiftOffset result;

    public GiftStopTask(GiftAnimator animator, GiftItem gift, GiftOffset result) {
        this.animator = animator;
        this.gift = gift;
        this.result = result;
    }

    @Override
    public void run() {
        if (gift != null && result != null && result.row != 0) {
            animator.reportBigGiftFail(gift, result.row, result.column, result);
        }
        int type = gift != null ? gift.animationType : 0;
        if (type == 1000 || type == 1001) {
            for (int slot = 1; slot <= 2; slot++) {
                GiftItem item = slot == 1 ? animator.firstGift : animator.secondGift;
                if (item.slot >= 0 && TextUtils.equals(item.giftId, gift.giftId)) {
                    animator.postDisappearTask(slot);
                }
            }
        } else {
            animator.postDisappearTask(4);
        }
    }
}
