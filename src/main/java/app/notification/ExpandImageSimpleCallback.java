/*
 * Handles the expanded-image load for a push notification with a single custom image. Once the
 * shared picture URI for info.expandImageUrl exists, it is set on the expanded image view and the
 * notification is posted at once, with no flag array to wait on.
 */
package app.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.joyinme.cheezlive.R;

import java.io.File;

public final class ExpandImageSimpleCallback implements ImageUtils.FileLoadCallback {
    public final NotificationHelper.PushNotificationData info;
    public final RemoteViews views;
    public final int notificationId;
    public final Notification notification;

    public ExpandImageSimpleCallback(NotificationHelper.PushNotificationData info, RemoteViews views,
                                     int notificationId, Notification notification) {
        this.info = info;
        this.views = views;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onFileLoaded(String url, Bitmap bitmap, File file) {
        Uri uri = NotificationHelper.getSharedPicUri(info.expandImageUrl);
        // A null URI, or a failed load below, means this callback never posts the notification.
        if (uri != null) {
            views.setImageViewUri(R.id.image_expand, uri);
            NotificationHelper.notifyDirect(notificationId, notification, info);
        }
    }

    @Override
    public void onLoadFailed(String url, LoadFailure failure) {

    }
}
