/*
 * PopupWindow whose dismissSafely records the dismissal, calls the real dismiss, and swallows any
 * exception that dismiss throws.
 */
package app.chat.gift.popup;

import android.view.View;
import android.widget.PopupWindow;

import app.log2.CommonStrings;

public class SafePopupWindow extends PopupWindow {
    public boolean dismissed = false;

    public SafePopupWindow(View view, int width, int height) {
        super(view, width, height);
    }

    public void dismissSafely() {
        // The flag is set before dismissing, so it is true even when dismiss throws.
        dismissed = true;
        try {
            super.dismiss();
        } catch (Exception e) {
            CommonStrings.builder("dismiss exception:").append(e.toString()).toString();
        }
    }
}
