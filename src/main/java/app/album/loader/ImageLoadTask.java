/*
 * Decodes an image from its URI at the grid's column width and shows it in the given view.
 */
package app.album.loader;

import android.graphics.Bitmap;

import app.net.callback.BaseUtils;

import com.app.letter.Gallery.adapter.ImageGridApter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.LowMemImageView;

public class ImageLoadTask implements Runnable {
    public final ImageFolderBean bean;
    public final LowMemImageView imageView;

    public ImageLoadTask(ImageGridApter imageGridApter, ImageFolderBean bean, LowMemImageView imageView) {
        this.bean = bean;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Both target dimensions are ImageGridApter.columnWidth, so the bitmap is requested for a
        // square cell.
        Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ImageGridApter.columnWidth, ImageGridApter.columnWidth);
        // When decoding yields null, the view keeps whatever image it already had.
        if (bitmap != null) {
            // View.post runs the assignment on the view's UI thread, wherever run() itself
            // executed.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
