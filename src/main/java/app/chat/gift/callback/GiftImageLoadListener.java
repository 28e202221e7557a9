/*
 * Sets a loaded bitmap as the gift panel's skin background; on a load failure nothing happens and
 * the existing background stays.
 */
package app.chat.gift.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.share.LoadFailure;

public class GiftImageLoadListener implements ImageUtils.BitmapLoadCallback {
    public final ChatGiftFragmentV2 fragment;

    public GiftImageLoadListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapFailed(String uri, View view, LoadFailure failure) {
    }

    @Override
    public void onBitmapLoaded(String uri, View view, Bitmap bitmap) {
        // The callback can arrive after the panel is gone, so the activity must be alive, the
        // fragment added, skinLayout present, and the bitmap non-null and not recycled.
        if (this.fragment.isActivityAlive() && this.fragment.isAdded() && this.fragment.skinLayout != null && bitmap != null && !bitmap.isRecycled()) {
            this.fragment.skinLayout.setBackground(new BitmapDrawable(bitmap));
        }
    }
}
