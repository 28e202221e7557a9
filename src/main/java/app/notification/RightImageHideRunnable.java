/*
 * Runs when the right-image load finished without a bitmap. right_img is hidden in both layouts,
 * the right flag is set, and the notification is posted if this completes the images its layout
 * needs.
 */
package app.notification;

import android.view.View;

import com.joyinme.cheezlive.R;

public class RightImageHideRunnable implements Runnable {
    public final RightImageLoadListener listener;

    public RightImageHideRunnable(RightImageLoadListener listener) {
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
