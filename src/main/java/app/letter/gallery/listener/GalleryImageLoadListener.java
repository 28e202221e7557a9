/*
 * Shows a loaded gallery picture in the fragment's photo view; the image URI and target view
 * passed with the callback are not used.
 */
package app.letter.gallery.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.letter.view.gallery.LetterPictureFragment;
import com.app.live.utils.ImageUtils;

public class GalleryImageLoadListener implements ImageUtils.BitmapLoadCallback {
    public final LetterPictureFragment fragment;

    public GalleryImageLoadListener(LetterPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
        this.fragment.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
    }
}
