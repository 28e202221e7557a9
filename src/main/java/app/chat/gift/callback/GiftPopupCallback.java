/*
 * Handles a grade (send count) picked in the popup by closing the popup and passing the choice to
 * the fragment.
 */
package app.chat.gift.callback;

import android.widget.PopupWindow;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.gift.model.GiftCount;
import app.gift.request.GiftEventListener;

public class GiftPopupCallback implements GiftEventListener {
    public final ChatGiftFragmentV2 fragment;

    public GiftPopupCallback(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    public void onGradeSelected(GiftCount select, PopupWindow popupWindow) {
        // A null popup is tolerated; the selection is still forwarded.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ChatGiftFragmentV2.onGradeSelectedFor(this.fragment, select);
    }
}
