/*
 * Shows the downloaded small image, cropped to a circle, in small_image of both layouts, making
 * the view visible first. It then marks the small slot done and posts the notification when
 * nothing else is pending.
 */
package app.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.joyinme.cheezlive.R;

public class SmallImageSetRunnable implements Runnable {
    public final SmallImageLoadListener listener;
    public final Bitmap bitmap;

    public SmallImageSetRunnable(SmallImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (listener.views != null) {
            listener.views.setViewVisibility(R.id.small_image, View.VISIBLE);
            // toCircleBitmap runs once per layout. For example, a 150×150 bitmap gives a 150×150
            // copy with a 75-pixel circle centered at (75,75).
            listener.views.setImageViewBitmap(R.id.small_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        if (listener.views1 != null) {
            listener.views1.setViewVisibility(R.id.small_image, View.VISIBLE);
            listener.views1.setImageViewBitmap(R.id.small_image, NotificationHelper.toCircleBitmap(bitmap));
        }
        listener.imageState.smallImageDone = true;
        if (listener.imageState.isReadyToShow(listener.pushData)) {
            NotificationHelper.postNotification(listener.notification, listener.pushData, listener.type);
        }
    }
}
