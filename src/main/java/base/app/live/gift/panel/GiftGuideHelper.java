package base.app.live.gift.panel;

import android.widget.PopupWindow;

/**
 * Shows the guide that points viewers at the gift panel; the room dismisses it when the chat area
 * hides or the room closes.
 */
public class GiftGuideHelper {
    public PopupWindow popup;

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
