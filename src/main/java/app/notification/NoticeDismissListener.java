/*
 * When the tip dialog is dismissed by any means, clears the activity's tipDialog reference so the
 * activity no longer keeps it.
 */
package app.notification;

import android.content.DialogInterface;

import com.app.notification.RichNoticeSettingAct;

public class NoticeDismissListener implements DialogInterface.OnDismissListener {

    public final RichNoticeSettingAct activity;

    public NoticeDismissListener(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != activity.tipDialog) {
            activity.tipDialog = null;
        }
    }
}
