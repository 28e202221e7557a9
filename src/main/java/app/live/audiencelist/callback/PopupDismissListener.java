/*
 * When the popup is dismissed, removes hidePopupRunnable from the fragment's mainHandler if it is
 * still queued, so it cannot fire afterwards.
 */
package app.live.audiencelist.callback;

import android.widget.PopupWindow;

import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final LiveWrapDrawerAudienceListFra fra;

    public PopupDismissListener(LiveWrapDrawerAudienceListFra fra) {
        this.fra = fra;
    }

    @Override
    public void onDismiss() {
        fra.mainHandler.removeCallbacks(fra.hidePopupRunnable);
    }
}
