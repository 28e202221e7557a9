/*
 * Completes a check-in notification once its large image has loaded or failed. Every outcome moves
 * to BackgroundExecutor and marks slot 0 of the shared loadCounts flags. It then puts either the
 * circle-cropped bitmap or the launcher icon into the RemoteViews and shows the notification
 * through AppUtils with the check-in count. The flag array and RemoteViews are shared with the
 * creator of this callback, so it sees the changes.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import app.checkin.info.CheckInCmsInfo;
import app.checkin.info.CheckInStatusInfo;
import app.notification.NotificationHelper;
import app.share.LoadFailure;
import app.task.BackgroundExecutor;

import com.app.live.utils.ImageUtils;
import com.joyinme.cheezlive.R;

public final class NotificationImageCallback implements ImageUtils.BitmapLoadCallback {
 
 /**
  * Stores the caller's array reference rather than a copy, so writes to loadCounts[0] are visible
  * to the creator and loadCounts[1] can be set by other code. The array needs at least two
  * elements, because the pushType 2 branch reads index 1.
  */
 public NotificationImageCallback(final boolean loadCounts[], final RemoteViews views, final CheckInCmsInfo cmsInfo, final Context context,final CheckInStatusInfo statusInfo) {
    this.loadCounts = loadCounts;
    remoteViews = views;
    this.notifyConfig = cmsInfo;
    appContext = context;
    notifyInfo = statusInfo;
 }
 
  @Override
  public void onBitmapLoaded(final String imageUri, final View view, final Bitmap bitmap) {
      // A null bitmap is handled like a failure and shows the launcher icon instead.
      if (bitmap != null) {
          BackgroundExecutor.execute(new Runnable() {
              public void run() {
                  NotificationImageCallback.this.loadCounts[0] = true;
                  // The bitmap is cropped to a circle before it goes into the large image view.
                  NotificationImageCallback.this.remoteViews.setImageViewBitmap(R.id.notifi_large_image, NotificationHelper.toCircleBitmap(bitmap));
                  // For pushType 2 the branch depends on both image flags, though each branch
                  // makes the same showTaskNotification call with the same views and count.
                  if (NotificationImageCallback.this.notifyConfig.pushType != 2) {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  } else if (NotificationImageCallback.this.loadCounts[0] && NotificationImageCallback.this.loadCounts[1]) {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  } else {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  }
              }
          });
      } else {
          BackgroundExecutor.execute(new Runnable() {
              public void run() {
                  NotificationImageCallback.this.loadCounts[0] = true;
                  NotificationImageCallback.this.remoteViews.setImageViewResource(R.id.notifi_large_image, com.ralviria.recordlib.R.mipmap.ic_launcher);
                  if (NotificationImageCallback.this.notifyConfig.pushType != 2) {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  } else if (NotificationImageCallback.this.loadCounts[0] && NotificationImageCallback.this.loadCounts[1]) {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  } else {
                      AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
                  }
              }
          });
      }
  }
  
  
  @Override
  public void onBitmapFailed(final String imageUri, final View view, final LoadFailure result) {
      // A load failure follows the same path as a null bitmap: mark slot 0, fall back to the
      // launcher icon, then show the notification.
      BackgroundExecutor.execute(new Runnable() {
          public void run() {
                  NotificationImageCallback.this.loadCounts[0] = true;
              NotificationImageCallback.this.remoteViews.setImageViewResource(R.id.notifi_large_image, com.ralviria.recordlib.R.mipmap.ic_launcher);
              if (NotificationImageCallback.this.notifyConfig.pushType != 2) {
                  AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
              } else if (NotificationImageCallback.this.loadCounts[0] && NotificationImageCallback.this.loadCounts[1]) {
                  AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
              } else {
                  AppUtils.showTaskNotification(NotificationImageCallback.this.appContext, NotificationImageCallback.this.remoteViews, NotificationImageCallback.this.notifyInfo.count);
              }
          }
      });
  }

    /**
     * Two-slot flag array: this class writes only index 0 and reads index 1.
     */
    public final boolean loadCounts[];
    public final RemoteViews remoteViews;
    public final CheckInCmsInfo notifyConfig;
    public final Context appContext;
    public final CheckInStatusInfo notifyInfo;
}
