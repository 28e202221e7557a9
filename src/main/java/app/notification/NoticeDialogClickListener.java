/*
 * On any dialog button click, whatever which is, clears the activity's tipDialog reference so the
 * activity no longer holds the closed dialog.
 */
package app.notification;

import android.content.DialogInterface;

import com.app.notification.RichNoticeSettingAct;

public class NoticeDialogClickListener implements DialogInterface.OnClickListener {
    public final RichNoticeSettingAct activity;

    public NoticeDialogClickListener(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != activity.tipDialog) {
            activity.tipDialog = null;
        }
    }
}
