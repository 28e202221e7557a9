/*
 * Bitmap-load callback that fills the right-hand image of a notification's RemoteViews, or hides
 * that image when the bitmap is null or the load fails. It then posts the notification with the
 * pending count once both entries of the shared loadedFlags array are true. This class sets only
 * index 1. Every outcome is handled as a task on BackgroundExecutor.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.checkin.info.CheckInStatusInfo;
import app.notification.NotificationHelper;
import app.share.LoadFailure;
import app.task.BackgroundExecutor;

import com.app.live.utils.ImageUtils;
import com.joyinme.cheezlive.R;

public final class RemoteViewsImageCallback implements ImageUtils.BitmapLoadCallback {
    public final Context context;
    public final CheckInStatusInfo pending;
    public final RemoteViews remoteViews;
    /**
     * Shared two-entry completion array. Index 1 marks this image as finished. The notification is
     * shown only after index 0 is also true.
     */
    public final boolean[] loadedFlags;

    public RemoteViewsImageCallback(boolean[] loadedFlags, RemoteViews remoteViews, Context context, CheckInStatusInfo pending) {
        this.loadedFlags = loadedFlags;
        this.remoteViews = remoteViews;
        this.context = context;
        this.pending = pending;
    }

    @Override
    public void onBitmapLoaded(String str, View view, final Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap still marks this slot finished, so the notification is not held back
            // by a missing image.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadedFlags[1] = true;
                    // The bitmap is given rounded corners before it is placed in the view.
                    remoteViews.setImageViewBitmap(R.id.right_img, NotificationHelper.roundCorners(bitmap));
                    if (loadedFlags[0] && loadedFlags[1]) {
                        AppUtils.showTaskNotification(context, remoteViews, pending.count);
                    }
                }
            });
        } else {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadedFlags[1] = true;
                    remoteViews.setViewVisibility(R.id.right_img, View.GONE);
                    if (loadedFlags[0] && loadedFlags[1]) {
                        AppUtils.showTaskNotification(context, remoteViews, pending.count);
                    }
                }
            });
        }
    }

    @Override
    public void onBitmapFailed(String str, View view, LoadFailure loadFailure) {
        // A failed load is handled the same way as a null bitmap: the image view is hidden and the
        // slot is marked finished.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                loadedFlags[1] = true;
                remoteViews.setViewVisibility(R.id.right_img, View.GONE);
                if (loadedFlags[0] && loadedFlags[1]) {
                    AppUtils.showTaskNotification(context, remoteViews, pending.count);
                }
            }
        });
    }
}
