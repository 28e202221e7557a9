/*
 * Clears the fragment's popupWindow reference once the popup is dismissed, leaving the field null
 * until another popup is assigned.
 */
package app.world;

import android.widget.PopupWindow;

import com.app.user.World.VideoWorldFra;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final VideoWorldFra fragment;

    public PopupDismissListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.popupWindow = null;
    }
}
