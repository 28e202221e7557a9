/*
 * Dismiss listener that clears the notification settings activity's debugDialog field once the
 * dialog it is attached to closes.
 */
package app.notification;

import android.content.DialogInterface;

import com.app.notification.MainNotificationSettingAct;

public class NotificationDismissListener implements DialogInterface.OnDismissListener {
    public final MainNotificationSettingAct activity;

    public NotificationDismissListener(MainNotificationSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.debugDialog = null;
    }
}
