/*
 * Wraps a bitmap-load callback: on success it first stores the loaded bitmap in the round-rect
 * view's public bitmap field, then passes the call on; failures are only passed on. A null
 * delegate is allowed and just skips the forwarding.
 */
package app.live.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.view.XRoundRectImageView;

public class ImageLoadForwarder implements ImageUtils.BitmapLoadCallback {
    public final XRoundRectImageView imageView;
    public final ImageUtils.BitmapLoadCallback delegate;

    public ImageLoadForwarder(XRoundRectImageView view, ImageUtils.BitmapLoadCallback callback) {
        imageView = view;
        delegate = callback;
    }

    @Override
    public void onBitmapLoaded(final String imageUri, final View view, final Bitmap loadedBitmap) {
        // Set before forwarding, so the delegate already sees the view holding the new bitmap.
        imageView.bitmap = loadedBitmap;
        if (delegate != null) {
            delegate.onBitmapLoaded(imageUri, view, loadedBitmap);
        }
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
        if (delegate != null) {
            delegate.onBitmapFailed(imageUri, view, failure);
        }
    }
}
