/*
 * Receives the result of the asynchronous large-image load that loadStyleImages starts, and hands
 * it to BackgroundExecutor as one of three runnables. A real bitmap goes to the set runnable, a
 * null bitmap to the default runnable, and an error to the fail runnable. The fields carry
 * everything those runnables need, including the image load state shared with the other image
 * slots of the same notification.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.task.BackgroundExecutor;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;

public final class LargeImageLoadListener implements ImageUtils.BitmapLoadCallback {

    /**
     * Holds the big content (fold-line) layout as passed by loadStyleImages, while views1 holds
     * the default layout. Either may be null.
     */
    public final RemoteViews views;
    public final RemoteViews views1;
    public final NotificationHelper.ImageLoadState imageState;
    public final NotificationHelper.PushNotificationData pushData;
    public final Notification notification;
    public final int type;
    public final Context context;

    public LargeImageLoadListener(RemoteViews views, RemoteViews views1, NotificationHelper.ImageLoadState imageState, NotificationHelper.PushNotificationData pushData, Notification notification, int type, Context context) {
        this.views = views;
        this.views1 = views1;
        this.imageState = imageState;
        this.pushData = pushData;
        this.notification = notification;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            BackgroundExecutor.post(new LargeImageSetRunnable(this, loadedImage));
        } else {
            BackgroundExecutor.post(new LargeImageDefaultRunnable(this));
        }
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
        BackgroundExecutor.post(new LargeImageFailRunnable(this));
    }
}
