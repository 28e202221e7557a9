/*
 * Callback for the asynchronous small-image load that loadStyleImages starts. It hands every
 * outcome to BackgroundExecutor: the set runnable for a bitmap, the hide runnable for a null
 * bitmap, and the fail runnable on error. Its fields carry the two layouts, the load state shared
 * with the notification's other slots, and what postNotification needs.
 */
package app.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.task.BackgroundExecutor;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

public final class SmallImageLoadListener implements ImageUtils.BitmapLoadCallback {


    /**
     * Holds the fold-line layout, while views1 holds the default one. Either may be null, and the
     * runnables check both before use.
     */
    public final RemoteViews views;
    public final RemoteViews views1;
    public final NotificationHelper.ImageLoadState imageState;
    public final NotificationHelper.PushNotificationData pushData;
    public final Notification notification;
    public final int type;

    public SmallImageLoadListener(RemoteViews views, RemoteViews views1, NotificationHelper.ImageLoadState imageState, NotificationHelper.PushNotificationData pushData, Notification notification, int type) {
        this.views = views;
        this.views1 = views1;
        this.imageState = imageState;
        this.pushData = pushData;
        this.notification = notification;
        this.type = type;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {
            BackgroundExecutor.post(new SmallImageSetRunnable(this, loadedImage));
        } else {
            BackgroundExecutor.post(new SmallImageHideRunnable(this));
        }
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
        BackgroundExecutor.post(new SmallImageFailRunnable(this));
    }
}
