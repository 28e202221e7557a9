/*
 * Puts the downloaded large image, cropped to a circle, into large_image of both layouts. It then
 * sets the large flag and posts the notification if the layout has no other image still pending.
 */
package app.notification;

import android.graphics.Bitmap;

import com.joyinme.cheezlive.R;

public class LargeImageSetRunnable implements Runnable {
    public final LargeImageLoadListener listener;
    public final Bitmap bitmap;

    public LargeImageSetRunnable(LargeImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            // Each layout gets its own circular copy, cropped from the top-left square of the
            // source. For example, a 200×120 bitmap becomes 120×120 with a 60-pixel circle.
            listener.views.setImageViewBitmap(R.id.large_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        if (listener.views1 != null) {
            listener.views1.setImageViewBitmap(R.id.large_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.imageState.largeImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
