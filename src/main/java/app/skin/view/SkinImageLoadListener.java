/*
 * Receives the result of one skin image download started by SkinImageHelper. It marks that state
 * as loaded, then ignores results whose image name no longer matches the helper's current name
 * unless fallback is on. Otherwise it sets the bitmap, or the local resource captured at request
 * time.
 */
package app.skin.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import app.log2.CommonStrings;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

public
class SkinImageLoadListener implements ImageUtils.BitmapLoadCallback {

    public final SkinImageHelper helper;
    public final boolean selected;
    public final boolean useFallback;
    public final int resId;
    public final String url;
    /**
     * Captured in the constructor, so it records the name for the view's state when the download
     * began.
     */
    private final String requestImageName;

    public SkinImageLoadListener(SkinImageHelper helper, boolean selected, boolean useFallback, int resId, String url) {
        this.helper = helper;
        this.selected = selected;
        this.useFallback = useFallback;
        this.resId = resId;
        this.url = url;
        this.requestImageName = helper.getCurrentImageName();
    }

    @Override
    public void onBitmapFailed(String imageUrl, View view, LoadFailure failReason) {
        if (failReason != null && failReason.cause != null) {
            CommonStrings.newBuilder("[SkinImageHelper] download fail, ").append(failReason.cause.toString()).append(", setImage url = ")
                    .append(url).toString();
        }
        // Only with useFallback does a failure reload the local image. Otherwise the current image
        // stays.
        if (helper.imageView != null && useFallback)
            helper.applyLocalImage();
    }

    @Override
    public void onBitmapLoaded(String imageUrl, View view, Bitmap loadedImage) {
        // imageview should not be null
        if (helper.imageView == null) return;
        // The flag is set before the staleness and bitmap checks. Later applies for this state
        // therefore skip the local placeholder even when this result is dropped or empty.
        if (selected) {
            helper.selectedLoaded = true;
        } else {
            helper.normalLoaded = true;
        }

        // If the view changed state between request and result, for example from normal to
        // selected, the names differ and the older image is not shown.
        if (!TextUtils.equals(requestImageName, helper.currentImageName) && !useFallback) {
            return;
        }

        // A missing or recycled bitmap falls back to the drawable id resolved when the request was
        // made.
        if (loadedImage == null || loadedImage.isRecycled()) {
            if (resId > 0)
                helper.imageView.setImageResource(resId);
            return;
        }
        BitmapDrawable drawable;
        drawable = new BitmapDrawable(loadedImage);
        CommonStrings.newBuilder("[SkinImageHelper] download success, setImage url = ").append(url).toString();
        helper.imageView.setImageDrawable(drawable);
    }

}
