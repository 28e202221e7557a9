/*
 * When its PopupWindow is dismissed, the holder's popup reference is cleared, so later code sees
 * that holder's popup as absent.
 */
package app.chat.gift.anim;

import android.widget.PopupWindow;

import com.torrovex.video.chat.giftanim.GiftAnimator;

public class DismissResetListener implements PopupWindow.OnDismissListener{
    public final GiftAnimator.TopPopupHolder slot;

    public DismissResetListener(GiftAnimator.TopPopupHolder holder) {
        this.slot = holder;
    }

    @Override
    public void onDismiss() {
        if (slot.popup != null) {
            slot.popup = null;
        }
    }
}
