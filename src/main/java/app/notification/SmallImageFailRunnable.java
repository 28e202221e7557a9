/*
 * On a failed small-image download, hides small_image in both notification layouts and sets the
 * small flag in the shared load state. It then posts the notification if that was the last image
 * its layout waited for.
 */
package app.notification;

import android.view.View;

import com.joyinme.cheezlive.R;

public class SmallImageFailRunnable implements Runnable {
    public final SmallImageLoadListener listener;

    public SmallImageFailRunnable(SmallImageLoadListener listener) {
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
