/*
 * Carries the fragment, the star gift and its target to the reply, and posts each reply to the
 * fragment's handler so StarGiftSendResultTask handles it there.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.net.callback.ResultCallback;
import app.gift.model.Gift;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

public class StarGiftSendCallback implements ResultCallback {
    public final ChatGiftFragmentV2 owner;
    public final Gift gift;
    public final SendGiftTargetInfo target;

    public StarGiftSendCallback(ChatGiftFragmentV2 fragment, Gift gift, SendGiftTargetInfo target) {
        this.owner = fragment;
        this.gift = gift;
        this.target = target;
    }

    @Override
    public void onResult(int status, Object data) {
        ChatGiftFragmentV2.getHandler(owner).post(new StarGiftSendResultTask(this, status, data));
    }
}
