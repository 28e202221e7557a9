/*
 * Used when the small-image load returned no bitmap. small_image is hidden in both layouts,
 * smallImageDone is set, and the notification is posted if every image its layout needs is now
 * done.
 */
package app.notification;

import android.view.View;

import com.joyinme.cheezlive.R;

public class SmallImageHideRunnable implements Runnable {
    public final SmallImageLoadListener listener;

    public SmallImageHideRunnable(SmallImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.small_image, View.GONE);
        }
        if (listener.views1 != null) {
            listener.views1.setViewVisibility(R.id.small_image, View.GONE);
        }
        listener.imageState.smallImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
