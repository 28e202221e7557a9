/*
 * Fills the large_image slot of both notification layouts with the launcher icon cropped to a
 * circle when the loader delivered no bitmap. It then marks the large image as finished and posts
 * the notification if every image the layout needs is done.
 */
package app.notification;

import com.joyinme.cheezlive.R;

public class LargeImageDefaultRunnable implements Runnable {
    public final LargeImageLoadListener listener;

    public LargeImageDefaultRunnable(LargeImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleResource(listener.context, com.ralviria.recordlib.R.mipmap.ic_launcher));
        }
        if (listener.views1 != null) {
            listener.views1.setImageViewBitmap(R.id.large_image, NotificationHelper.loadCircleResource(listener.context, com.ralviria.recordlib.R.mipmap.ic_launcher));
        }
        // The flag is set before the readiness check so that this slot counts toward it.
        listener.imageState.largeImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
