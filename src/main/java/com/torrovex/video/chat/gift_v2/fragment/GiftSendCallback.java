/*
 * Carries the fragment, gift, target and count from a coin gift send to its reply, and posts each
 * reply onto the fragment's handler so GiftSendResultTask handles it there.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.net.callback.ResultCallback;
import app.gift.model.Gift;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

public class GiftSendCallback implements ResultCallback {
    public final ChatGiftFragmentV2 owner;
    public final Gift gift;
    public final SendGiftTargetInfo target;
    /**
     * Passed back as the count argument to sendGiftWithType when the server answers with status 0.
     */
    public final int count;

    public GiftSendCallback(ChatGiftFragmentV2 fragment, Gift gift, SendGiftTargetInfo target, int count) {
        this.owner = fragment;
        this.gift = gift;
        this.target = target;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object data) {
        ChatGiftFragmentV2.getHandler(owner).post(new GiftSendResultTask(this, status, data));
    }
}
