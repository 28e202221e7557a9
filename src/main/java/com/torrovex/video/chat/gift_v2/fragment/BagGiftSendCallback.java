/*
 * Wraps a bag gift send so that each reply, whatever its status, is posted to the fragment's
 * handler and handled by BagGiftResultTask against the same GiftData.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.net.callback.ResultCallback;
import app.gift.model.GiftData;

public class BagGiftSendCallback implements ResultCallback {
    public final ChatGiftFragmentV2 owner;
    public final GiftData gift;

    public BagGiftSendCallback(ChatGiftFragmentV2 fragment, GiftData gift) {
        this.owner = fragment;
        this.gift = gift;
    }

    @Override
    public void onResult(int status, Object data) {
        ChatGiftFragmentV2.getHandler(owner).post(new BagGiftResultTask(this, status, data));
    }
}
