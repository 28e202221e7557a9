/*
 * Posts-ready Runnable that puts a resource on the view when resId is non-zero, and otherwise
 * clears the view's bitmap, so 0 means no image.
 */
package app.imageview;

import com.app.imageloader.AsyncCircleImageView;

public class ImageSetTask implements Runnable{
    public final AsyncCircleImageView imageView;
    public final int resId;

    public ImageSetTask(final AsyncCircleImageView asyncImageView, final int resId) {
        this.imageView = asyncImageView;
        this.resId = resId;
    }

    @Override
    public void run() {
        if (this.resId != 0) {
            this.imageView.setImageResource(this.resId);
        }
        else {
            this.imageView.setImageBitmap(null);
        }
    }
}
