/*
 * Builds and posts a media-style push notification once its image file loads. On Android M and
 * later it attaches a MediaStyle bound to one process-wide MediaSessionCompat, created lazily with
 * NotificationClearBroadCastReceiver as its media button receiver; any exception there aborts the
 * post. With a non-null bitmap it sets the large icon and style and builds the notification. It
 * posts only when NotificationHelper reports layout type 4. A failed load is reported through
 * reportMsgAction2 with the push id and the large image URL.
 */
package app.notification;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import app.log2.CommonStrings;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.torrovex.push.common.bean.PushMessage;
import com.torrovex.push.common.receiver.NotificationClearBroadCastReceiver;

import java.io.File;

public final class MediaStyleCallback implements ImageUtils.FileLoadCallback {

    public final NotificationCompat.Builder builder;
    public final Context context;
    public final NotificationHelper.PushNotificationData info;
    public final int notificationId;

    /**
     * One session is shared by every instance. The static synchronized getter ensures concurrent
     * loads create at most one.
     */
    private static MediaSessionCompat sMediaSession;

    private static synchronized MediaSessionCompat getMediaSession(Context context, ComponentName receiver) {
        if (sMediaSession == null) {
            // Uses the application context, so the cached session does not keep the caller's
            // context alive.
            sMediaSession = new MediaSessionCompat(context.getApplicationContext(), "live", receiver, null);
        }
        return sMediaSession;
    }

    public MediaStyleCallback(NotificationCompat.Builder builder, Context context, NotificationHelper.PushNotificationData info, int notificationId) {
        this.builder = builder;
        this.context = context;
        this.info = info;
        this.notificationId = notificationId;
    }

    @Override
    public void onFileLoaded(String url, Bitmap bitmap, File file) {
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = null;
        // Below M, mediaStyle stays null and the notification is built without a style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            ComponentName broadcastReceiver = new ComponentName(
                    context.getApplicationContext().getPackageName(), NotificationClearBroadCastReceiver.class.getName());
            try {
                MediaSessionCompat msc = getMediaSession(context, broadcastReceiver);
                MediaSessionCompat.Token token = msc.getSessionToken();
                mediaStyle.setMediaSession(token);
            } catch (Exception e) {
                CommonStrings.logErrorWithTag(e, "MediaSessionCompat Exception = ", e, "NotificationCommon");
                // Returning here skips building and posting entirely, so a session failure means
                // no notification at all, not a plain one.
                return;
            }
        }
        if (null != bitmap) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the notification is explicitly marked as not a group summary
                // before it is built.
                builder.setGroupSummary(false);
            }
            CommonStrings.newBuilder("bitmap=================").append(bitmap.getByteCount()).toString();
            builder.setLargeIcon(bitmap);
            if (null != mediaStyle) {
                builder.setStyle(mediaStyle);
            }
            Notification notification = builder.build();
            int layoutType = NotificationHelper.getLayoutType(info);
            // Only layout type 4 is posted from here; for any other type the built notification is
            // not posted by this callback.
            if (layoutType == 4) {
                NotificationHelper.postNotification(notification, info, notificationId);
            }

        }
    }

    @Override
    public void onLoadFailed(String url, LoadFailure failure) {
        // Without a push message nothing is reported.
        PushMessage pushMessage = info.pushMessage;
        if (pushMessage != null) {
            // Reported with action 6 and code 27. The message embeds info.largeImageUrl, not the
            // url parameter.
            NotificationHelper.reportMsgAction2(pushMessage.getParam("pushid"), 6,
                    pushMessage.getType(), pushMessage, 27,
                    CommonStrings.newBuilder("下载imageUrl失败；ImgUrl =").append(info.largeImageUrl).toString());
        }
    }
}
