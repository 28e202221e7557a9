/*
 * Callback for preloading the image of the state a view is not in. Success only marks that state
 * as loaded in the helper. Failure is ignored.
 */
package app.skin.view;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

public
class SkinPreloadListener implements ImageUtils.BitmapLoadCallback {

    public final SkinImageHelper helper;
    public final boolean selected;

    public SkinPreloadListener(SkinImageHelper helper, boolean selected) {
        this.helper = helper;
        this.selected = selected;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
        // Nothing is displayed here, because the bitmap is not used.
        if (selected) {
            helper.selectedLoaded = true;
        } else {
            helper.normalLoaded = true;
        }
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {

    }

}
