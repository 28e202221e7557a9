/*
 * Finishes a notification once its large-icon load ends. In every outcome (a bitmap, a null bitmap
 * or a failure) it posts a background task that sets the icon on the shared builder and attaches
 * the delete intent through NotificationHelper.attachDeleteIntent. The same task then shows the
 * notification with the sender's nickname and follow status. A null bitmap and a failed load both
 * fall back to the default group avatar drawable, so the notification is shown in all three cases.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.share.LoadFailure;
import app.task.BackgroundExecutor;

import com.app.letter.data.UserInfo;
import com.app.live.utils.ImageUtils;
import com.joyinme.cheezlive.R;

public final class LargeIconCallback implements ImageUtils.BitmapLoadCallback {
    public final NotificationCompat.Builder builder;
    /**
     * This cache entry is handed to both attachDeleteIntent and showNotification.
     */
    public final NotificationCache.NotificationEntry entry;
    public final Intent intent;
    public final Context context;
    public final int notificationId;
    /**
     * Supplies userNickName and followStatus when the notification is shown. It is read inside the
     * background task, so it must be non-null by then.
     */
    public final UserInfo userInfo;

    public LargeIconCallback(NotificationCompat.Builder builder, NotificationCache.NotificationEntry entry, Intent intent, Context context, int notificationId, UserInfo userInfo) {
        this.builder = builder;
        this.entry = entry;
        this.intent = intent;
        this.context = context;
        this.notificationId = notificationId;
        this.userInfo = userInfo;
    }

    @Override
    public void onBitmapLoaded(String url, View view, final Bitmap bitmap) {
        if (bitmap != null) {
            // The task mutates the same builder the caller created and builds from it, so the icon
            // set here is part of the shown notification.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    builder.setLargeIcon(bitmap);
                    Notification notification = NotificationHelper.attachDeleteIntent(builder, entry, intent);
                    NotificationHelper.showNotification(
                            context, notification, entry, notificationId, userInfo.userNickName, userInfo.followStatus);
                }
            });
        } else {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Decodes the default group avatar from resources each time this path runs;
                    // nothing is cached.
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_group_avatar_rect));
                    Notification notification = NotificationHelper.attachDeleteIntent(builder, entry, intent);
                    NotificationHelper.showNotification(
                            context, notification, entry, notificationId, userInfo.userNickName, userInfo.followStatus);
                }
            });
        }
    }

    @Override
    public void onBitmapFailed(String url, View view, LoadFailure failReason) {
        // Uses the same fallback as a null bitmap, so a failed download still shows the
        // notification instead of dropping it.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_group_avatar_rect));
                Notification notification = NotificationHelper.attachDeleteIntent(builder, entry, intent);
                NotificationHelper.showNotification(
                        context, notification, entry, notificationId, userInfo.userNickName, userInfo.followStatus);
            }
        });
    }
}
