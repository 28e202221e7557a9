/*
 * Handles the image load for the collapsed layout of a push notification that has two custom
 * images. On success it points the collapsed image view at the shared picture URI and sets slot 0
 * of a flag array it shares with ExpandImageCallback. The notification is posted only when both
 * slots are true, so whichever image finishes second triggers the post.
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

public final class CollapseImageCallback implements ImageUtils.FileLoadCallback {
    public final NotificationHelper.PushNotificationData info;
    public final RemoteViews views;
    public final boolean[] loadedFlags;
    public final int notificationId;
    public final Notification notification;

    public CollapseImageCallback(NotificationHelper.PushNotificationData info, RemoteViews views,
                                 boolean[] loadedFlags, int notificationId, Notification notification) {
        this.info = info;
        this.views = views;
        this.loadedFlags = loadedFlags;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void onFileLoaded(String url, Bitmap bitmap, File file) {
        // The URI comes from info.collapseImageUrl, not from the loaded file. When it is null,
        // slot 0 stays false and neither callback of the pair will post.
        Uri uri = NotificationHelper.getSharedPicUri(info.collapseImageUrl);
        if (uri != null) {
            views.setImageViewUri(R.id.image_collapse, uri);
            loadedFlags[0] = true;
            if (loadedFlags[1])
                NotificationHelper.notifyDirect(notificationId, notification, info);
        }
    }

    /**
     * A failed load leaves slot 0 false, so the expanded-image callback cannot post the
     * notification either.
     */
    @Override
    public void onLoadFailed(String url, LoadFailure failure) {

    }
}
