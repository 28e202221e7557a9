/*
 * Click listener tied to one GiftCount option in a popup. A click passes that count and the popup
 * to the event listener's onGradeSelected.
 */
package com.torrovex.video.chat.gift_v2;

import android.view.View;
import android.widget.PopupWindow;

import app.gift.request.GiftEventListener;
import app.chat.gift.callback.GiftPopupCallback;
import app.gift.model.GiftCount;

public final class GiftCountClickListener implements View.OnClickListener {
    public final GiftEventListener listener;
    public final PopupWindow popupWindow;
    public final GiftCount giftCount;

    public GiftCountClickListener(GiftEventListener giftEventListener, GiftCount giftCount, PopupWindow popupWindow) {
        this.listener = giftEventListener;
        this.giftCount = giftCount;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is ignored; otherwise the listener must be a
        // GiftPopupCallback, or the cast fails.
        if (this.listener != null) {
        	((GiftPopupCallback) this.listener).onGradeSelected(this.giftCount, this.popupWindow);
        }
    }
}
