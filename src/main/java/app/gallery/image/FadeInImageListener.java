/*
 * Fades an ImageView in from transparent to opaque over 500 ms with a decelerating curve the first
 * time each image URI finishes loading; URIs already recorded load without animation, and load
 * failures are ignored.
 */
package app.gallery.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FadeInImageListener implements ImageUtils.BitmapLoadCallback {

    /**
     * Entries are only ever added, so the list keeps every distinct URI shown through this
     * listener.
     */
    public final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override public void onBitmapLoaded(String imageUri, View loadedView, Bitmap loadedBitmap) {
        final ImageView ivUserFace = (ImageView) loadedView;
        if (!shownUrls.contains(imageUri)) {
            if (ivUserFace != null) {
                AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                alphaAnim.setDuration(500);
                alphaAnim.setInterpolator(new DecelerateInterpolator());
                ivUserFace.startAnimation(alphaAnim);
            }
            // The URI is recorded even when the view is null, so a later load of that URI into a
            // real view won't fade.
            shownUrls.add(imageUri);
        }
    }

    @Override public void onBitmapFailed(String s, View view, LoadFailure reason) {
    }

}
