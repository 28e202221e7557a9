/*
 * Applies the result of an asynchronous bitmap load to one AsyncCircleImageView. Both callbacks
 * compare the loaded URL with the view's current imageUrl before and after posting to the view's
 * handler, so a result for a URL the view no longer shows is dropped. On success the bitmap is
 * set, optionally after restarting the alpha animation. On failure the placeholder resource is
 * set, or the image is cleared when there is no placeholder.
 */
package app.imageview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import app.share.LoadFailure;

import com.app.imageloader.AsyncCircleImageView;
import com.app.live.utils.ImageUtils;

public class ImageLoadListener implements ImageUtils.BitmapLoadCallback{

    public final AsyncCircleImageView imageView;
    public final boolean animate;
    /**
     * A value of 0 means there is no placeholder, and a failed load then clears the image.
     */
    public final int placeholderResId;

    public ImageLoadListener(final AsyncCircleImageView asyncImageView, final boolean animate, final int placeholderResId) {
        this.imageView = asyncImageView;
        this.animate = animate;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void onBitmapLoaded(final String url, final View view, final Bitmap bitmap) {

        // Null bitmaps and results for a URL other than the view's current one are ignored.
        if (url.equals(this.imageView.imageUrl) && bitmap != null) {
            if (url.equals(this.imageView.imageUrl)) {
                // The view changes are posted to the view's handler instead of being made on the
                // thread that delivered the callback.
                this.imageView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            // Checked again inside the runnable because the view can be rebound to
                            // another URL between the post and its run.
                            if (url.equals(ImageLoadListener.this.imageView.imageUrl)) {
                                if (ImageLoadListener.this.animate) {
                                    final Animation animAlphaOf = AsyncCircleImageView.animAlphaOf(ImageLoadListener.this.imageView);
                                    // An animation that has already started is cancelled first, so
                                    // start plays the fade again from the beginning.
                                    if (animAlphaOf.hasStarted()) {
                                        animAlphaOf.cancel();
                                    }
                                    animAlphaOf.start();
                                }
                                // A view that is not visible does not get the
                                // bitmap.
                                if (ImageLoadListener.this.imageView.getVisibility() == View.VISIBLE) {
                                    ImageLoadListener.this.imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBitmapFailed(final String url, final View view, final LoadFailure loadFailure) {
        if (url.equals(this.imageView.imageUrl)) {
            this.imageView.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view may have switched URLs after the post, in which case the stale
                    // failure leaves the view untouched.
                    if (!url.equals(ImageLoadListener.this.imageView.imageUrl)) {
                        return;
                    }
                    if (ImageLoadListener.this.placeholderResId != 0) {
                        ImageLoadListener.this.imageView.setImageResource(ImageLoadListener.this.placeholderResId);
                    }
                    else {
                        ImageLoadListener.this.imageView.setImageBitmap(null);
                    }
                }
            });
        }
    }
}
