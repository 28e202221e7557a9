/*
 * Handles the bag-list response on the fragment's handler: stores the gifts, filters them for
 * request code 10, rebuilds the pages, then serves any pending gift lookup for the enclosing gift
 * panel.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.guard.info.GuardInfo;
import app.gift.request.BagGiftListRequest;
import app.chat.gift.callback.HideGiftViewRunnable;
import app.gift.model.GiftData;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Iterator;

public class GiftResultRunnable implements Runnable {

    public final GiftResultCallback outer;
    public final int code;
    public final Object data;

    public GiftResultRunnable(GiftResultCallback outer, int code, Object data) {
        this.outer = outer;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        ChatGiftBagFragmentV2 context = outer.fragment;

        // Drops the result when the activity is gone, so no views are touched after teardown.
        if (!context.isActivityAlive()) {
            return;
        }

        // Only code 1 with a BagGiftList counts as success; any other result leaves gifts
        // unchanged and goes straight to the lookup below.
        if (code == 1 && data != null && data instanceof BagGiftListRequest.BagGiftList) {
            BagGiftListRequest.BagGiftList bagGiftList = (BagGiftListRequest.BagGiftList) data;
            // The response list itself becomes the fragment's list, so later removals edit it in
            // place.
            context.gifts = bagGiftList.gifts;

            if (context.gifts != null && !context.gifts.isEmpty()) {
                // With request code 10, quarterly and lifetime gifts are removed through the
                // iterator, which allows removal during the loop.
                if (outer.requestCode == 10) {
                    Iterator<GiftData> iter = context.gifts.iterator();
                    while (iter.hasNext()) {
                        GiftData data = iter.next();
                        if (GuardInfo.isQuarterlyType(data.type)
                                || GuardInfo.isLifetimeType(data.type)) {
                            iter.remove();
                        }
                    }
                }
                // When the bag has gifts, a HideGiftViewRunnable is posted to the panel's handler;
                // listener must be a BagTabListener.
                if (context.listener != null) {
                    ChatGiftFragmentV2.BagTabListener bagTabListener =
                            (ChatGiftFragmentV2.BagTabListener) context.listener;
                    ChatGiftFragmentV2.getHandler(bagTabListener.fragment)
                            .post(new HideGiftViewRunnable(bagTabListener));
                }
            }

            context.updateGiftPages();
        }

        // Runs for any result that passes the activity check: a pending lookup consumes the gift
        // whose tag matches giftId, then the load listener is cleared so it fires only once.
        if (context.giftLoadListener != null) {
            ChatGiftFragmentV2.BagGiftLoadListener loadListener =
                    (ChatGiftFragmentV2.BagGiftLoadListener) context.giftLoadListener;
            ChatGiftBagFragmentV2 bagFragment = loadListener.fragment.bagFragment;
            if (bagFragment != null) {
                GiftData giftData = bagFragment.findGiftById(loadListener.giftId);
                if (giftData == null) {
                    LogHelper.d(ChatGiftFragmentV2.TAG, "onGiftsGet Failed");
                } else {
                    LogHelper.d(ChatGiftFragmentV2.TAG, "onGiftsGet Success=" + giftData.toString());
                    loadListener.fragment.consumeGiftBag(giftData);
                }
                loadListener.fragment.bagFragment.setGiftLoadListener(null);
            }
        }
    }
}
