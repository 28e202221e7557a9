/*
 * Bitmap-load callback that, once the image loads, shows a popup window centered above an anchor
 * view. It shows the popup only if the popup is not already showing or dismissed, the config
 * matches configKey and is flagged as shown, and the anchor's Activity is neither finishing nor
 * destroyed. It then loads imageUrl into the image wrapper and positions the popup; load failures
 * do nothing.
 */
package app.gift.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.chat.gift.popup.SafePopupWindow;
import app.share.LoadFailure;
import com.app.live.utils.ImageUtils;
import com.app.view.FrescoImageWarpper;

public final class PopupImageLoadListener implements ImageUtils.BitmapLoadCallback {

    public final SafePopupWindow popupWindow;
    public final View anchorView;
    public final GiftPreviewPopup popupConfig;
    public final String configKey;
    public final FrescoImageWarpper imageWarpper;
    public final String imageUrl;

    public PopupImageLoadListener(SafePopupWindow popupWindow,
                                  View anchorView,
                                  GiftPreviewPopup popupConfig,
                                  String configKey,
                                  FrescoImageWarpper imageWarpper,
                                  String imageUrl) {
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
        this.popupConfig = popupConfig;
        this.configKey = configKey;
        this.imageWarpper = imageWarpper;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        if (popupWindow == null
                || anchorView == null
                || popupWindow.isShowing()
                || popupWindow.dismissed) {
            return;
        }
        // A config whose non-empty giftId differs from configKey drops this result; an empty
        // giftId or a null config passes.
        if (popupConfig != null
                && !TextUtils.isEmpty(popupConfig.giftId)
                && !TextUtils.equals(popupConfig.giftId, configKey)) {
            return;
        }
        // A config with shown set to false stops the popup; a null config does not.
        if (popupConfig != null && !popupConfig.shown) {
            return;
        }
        Context context = anchorView.getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Loads the URL captured at construction, not the callback's url argument.
        imageWarpper.loadImage(imageUrl, 0);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int anchorW = anchorView.getWidth();
        try {
            int popupW = popupWindow.getWidth();
            int popupH = popupWindow.getHeight();
            // The popup is centered horizontally over the anchor and placed directly above it.
            // Example: anchor at (100, 500) with width 80 and a 200x150 popup gives x = 100 + (80
            // - 200) / 2 = 40 and y = 500 - 150 = 350. Any exception while showing is swallowed.
            popupWindow.showAtLocation(anchorView,
                    Gravity.NO_GRAVITY,
                    location[0] + (anchorW - popupW) / 2,
                    location[1] - popupH);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing happens on failure, so the popup is never shown for that load.
     */
    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failure) {
    }
}
