/*
 * Treats a failed large-image download the same way as an empty result. Both layouts get the
 * circular launcher icon in large_image, the large flag in the shared load state is set, and the
 * notification is posted if this was the last image the layout waited on.
 */
package app.notification;

import com.joyinme.cheezlive.R;

public class LargeImageFailRunnable implements Runnable {
    public final LargeImageLoadListener listener;

    public LargeImageFailRunnable(LargeImageLoadListener listener) {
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
        listener.imageState.largeImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
