/*
 * Wraps an image load callback. On success it first stores the bitmap in the image view's
 * sourceBitmap, then passes the result on; a failure is only passed on. The inner callback may be
 * null, in which case loads still update the view and failures go nowhere.
 */
package app.live.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;
import com.app.live.utils.ImageUtils;
import com.app.view.ChatXRoundRectImageView;

public class ForwardingImageListener implements ImageUtils.BitmapLoadCallback {
    public final ChatXRoundRectImageView imageView;
    public final ImageUtils.BitmapLoadCallback listener;

    public ForwardingImageListener(ChatXRoundRectImageView imageView, ImageUtils.BitmapLoadCallback listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void onBitmapLoaded(String url, View parent, Bitmap loadedBitmap) {
        imageView.sourceBitmap = loadedBitmap;
        if (listener != null) {
            listener.onBitmapLoaded(url, parent, loadedBitmap);
        }
    }

    @Override
    public void onBitmapFailed(String url, View parent, LoadFailure reason) {
        if (listener != null) {
            listener.onBitmapFailed(url,parent,reason);
        }
    }
}
