/*
 * Applies the reply to a bag gift send on the fragment's handler. When the treasure box request
 * succeeds, the gift's remaining count is stored in its index field and shown in the preview.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import app.bonus.dialog.listeners.SendTreasureBoxRequest;

public class BagGiftResultTask implements Runnable {
    public final BagGiftSendCallback callback;
    public final int code;
    public final Object data;

    public BagGiftResultTask(BagGiftSendCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Skips all work once the owning activity is no longer alive.
        if (!callback.owner.isActivityAlive()) {
            return;
        }

        if (code == 1 && data != null && data instanceof SendTreasureBoxRequest.TreasureBoxResult) {
            SendTreasureBoxRequest.TreasureBoxResult result = (SendTreasureBoxRequest.TreasureBoxResult) data;

            // Only status 1 changes anything; other statuses and reply codes leave the gift and
            // panel as they were.
            if (result.status == 1) {
                // 发送成功，更新剩余数量
                callback.gift.index = result.count;

                if (callback.owner.giftObservable != null) {
                    callback.owner.giftObservable.showPreview(callback.gift, "bag_tab_id_local");
                }

                // 已用完
                if (result.count < 1) {
                    // A count below 1, such as 0 after the last one is sent, refreshes the bag
                    // list, then ends the combo and clears the selection.
                    callback.owner.refreshBagFragment();
                    callback.owner.resetCombo();
                    callback.owner.resetSelection();
                }
            }
        }
    }
}
