/*
 * Puts a bitmap, once loaded, into the host ready dialog's otherHeadView. A failed load is ignored
 * and leaves the view as it was.
 */
package app.game.pkgame.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.app.live.utils.ImageUtils;
import com.app.view.LowMemImageView;

import app.share.LoadFailure;

public class HostReadyImageListener implements ImageUtils.BitmapLoadCallback {

    private final PKGameHostReadyDialog dialog;

    public HostReadyImageListener(PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failure) {
    }
    @Override
    public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
        LowMemImageView otherHead = dialog.otherHeadView;
        // The head view is read when the bitmap arrives, not when the load starts, and a null view
        // drops the bitmap.
        if (otherHead != null) {
            otherHead.setImageBitmap(bitmap);
        }
    }
}
