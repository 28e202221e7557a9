package lib.app.imageview;

import android.graphics.Bitmap;
import android.view.View;

import com.app.imageloader.AsyncImageView;
import com.app.live.utils.ImageUtils;
import app.share.LoadFailure;

/**
 * Shows a loaded picture in an AsyncImageView, on the view's handler, if the view still asks for
 * that URL (a later load replaces an earlier one); optionally fading it in.
 */
public class ImageLoadCallback implements ImageUtils.BitmapLoadCallback {
    public final AsyncImageView view;
    public final boolean fadeIn;

    public ImageLoadCallback(AsyncImageView view, boolean fadeIn) {
        this.view = view;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onBitmapLoaded(final String url, View v, final Bitmap bitmap) {
        if (bitmap == null || view.handler == null) {
            return;
        }
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                if (url != null && url.equals(view.imageUrl)) {
                    view.setImageBitmap(bitmap);
                    if (fadeIn && view.alphaAnimation != null) {
                        view.startAnimation(view.alphaAnimation);
                    }
                }
            }
        });
    }

    /** A failed load leaves the placeholder shown. */
    @Override
    public void onBitmapFailed(String url, View v, LoadFailure failure) {
    }
}
