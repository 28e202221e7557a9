/*
 * Forwards each bitmap load result unchanged to the wrapped BitmapLoadCallback. Every success and
 * every failure reaches the delegate with the same url, view and argument. The delegate must be
 * non-null, or forwarding throws NullPointerException.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils.BitmapLoadCallback;

public final class ImageDisplayProxy implements BitmapLoadCallback {
    public final BitmapLoadCallback delegate;

    public ImageDisplayProxy(BitmapLoadCallback imageLoadCallback) {
        this.delegate = imageLoadCallback;
    }

    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        this.delegate.onBitmapLoaded(url, view, bitmap);
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure loadFailure) {
        this.delegate.onBitmapFailed(url, view, loadFailure);
    }
}
