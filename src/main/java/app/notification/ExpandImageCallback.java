/*
 * Handles the image load for the expanded layout of a two-image push notification and is the
 * partner of CollapseImageCallback. On success it sets the expanded image view to the shared
 * picture URI and marks slot 1 of the shared flag array. It posts the notification only if slot 0
 * is already set, so the second of the two loads to finish does the posting.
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

public final class ExpandImageCallback implements ImageUtils.FileLoadCallback {
    public final NotificationHelper.PushNotificationData info;
    public final RemoteViews views;
    public final boolean[] loadedFlags;
    public final int notificationId;
    public final Notification notification;

    public ExpandImageCallback(NotificationHelper.PushNotificationData info, RemoteViews views,
                               boolean[] loadedFlags, int notificationId, Notification notification) {
        this.info = info;
        this.views = views;
        this.loadedFlags = loadedFlags;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onFileLoaded(String url, Bitmap bitmap, File file) {
        // The URI comes from info.expandImageUrl, not from the downloaded file. A null URI leaves
        // slot 1 unset, which blocks the post from either callback.
        Uri uri = NotificationHelper.getSharedPicUri(info.expandImageUrl);
        if (uri != null) {
            views.setImageViewUri(R.id.image_expand, uri);
            loadedFlags[1] = true;
            if (loadedFlags[0])
                NotificationHelper.notifyDirect(notificationId, notification, info);
        }
    }

    /**
     * A failure leaves slot 1 false, so CollapseImageCallback cannot post the notification either.
     */
    @Override
    public void onLoadFailed(String url, LoadFailure failure) {

    }
}
