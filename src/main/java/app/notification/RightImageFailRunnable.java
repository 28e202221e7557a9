/*
 * Handles a failed right-image download by hiding right_img in both notification layouts and
 * marking the right slot done in the shared load state. It then posts the notification if no other
 * required image is still pending.
 */
package app.notification;

import android.view.View;

import com.joyinme.cheezlive.R;

public class RightImageFailRunnable implements Runnable {
    public final RightImageLoadListener listener;

    public RightImageFailRunnable(RightImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.right_img, View.GONE);
        }
        if (listener.views1 != null) {
            listener.views1.setViewVisibility(R.id.right_img, View.GONE);
        }
        listener.imageState.rightImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
