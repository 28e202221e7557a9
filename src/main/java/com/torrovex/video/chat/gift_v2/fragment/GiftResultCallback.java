/*
 * Receives the bag-list request result and posts it, with the fragment and request code, to the
 * fragment's main handler as a GiftResultRunnable.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.net.callback.ResultCallback;

public class GiftResultCallback implements ResultCallback {

    public final ChatGiftBagFragmentV2 fragment;
    public final int requestCode;

    public GiftResultCallback(ChatGiftBagFragmentV2 fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(int code, Object data) {
        ChatGiftBagFragmentV2.getHandler(fragment).post(new GiftResultRunnable(this, code, data));
    }
}
