/*
 * Shows the downloaded right image with 12-pixel rounded corners in right_img of both layouts,
 * making the view visible in case it was hidden. It then marks the right slot done and posts the
 * notification when the layout needs nothing else.
 */
package app.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.joyinme.cheezlive.R;

public class RightImageSetRunnable implements Runnable {
    public final RightImageLoadListener listener;
    public final Bitmap bitmap;

    public RightImageSetRunnable(RightImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.right_img, View.VISIBLE);
            // roundCorners runs once per layout, so each RemoteViews gets its own square copy. For
            // example, 100×60 becomes 60×60.
            listener.views.setImageViewBitmap(R.id.right_img, NotificationHelper.roundCorners(bitmap));
        }
        if (listener.views1 != null) {
            listener.views1.setViewVisibility(R.id.right_img, View.VISIBLE);
            listener.views1.setImageViewBitmap(R.id.right_img, NotificationHelper.roundCorners(bitmap));
        }
        listener.imageState.rightImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
