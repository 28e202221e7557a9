package app.share;

import android.graphics.Bitmap;

import com.app.live.utils.ImageUtils.BitmapLoadCallback;
import com.app.live.utils.ImageUtils.FileLoadCallback;

import java.io.File;

/**
 * Lets a bitmap callback take the result of a file load: the loaded bitmap or the failure is passed
 * on without a view.
 */
public final class ImageLoadProxy implements FileLoadCallback {
    public final BitmapLoadCallback delegate;

    public ImageLoadProxy(BitmapLoadCallback imageLoadCallback) {
        this.delegate = imageLoadCallback;
    }

    @Override
    public void onFileLoaded(String url, Bitmap bitmap, File localFile) {
        this.delegate.onBitmapLoaded(url, null, bitmap);
    }

    @Override
    public void onLoadFailed(String url, LoadFailure loadFailure) {
        this.delegate.onBitmapFailed(url, null, loadFailure);
    }
}
