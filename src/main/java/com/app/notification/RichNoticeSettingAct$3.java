package com.app.notification;

import android.view.View;

import app.alertdialog.AlertDialog2;
import app.notification.NoticeDialogClickListener;
import app.notification.NoticeDismissListener;

import com.joyinme.cheezlive.R;

/**
 * Click handler for the tip icon.
 */
public class RichNoticeSettingAct$3 implements View.OnClickListener {
    public final RichNoticeSettingAct activity;

    public RichNoticeSettingAct$3(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RichNoticeSettingAct activity = this.activity;
        // The dialog is built and shown only while tipDialog is null. Later clicks show nothing
        // until it is null again.
        if (activity.tipDialog == null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
            builder.setMessage(R.string.rich_notice_tip);
            builder.setPositiveButton(R.string.finish, new NoticeDialogClickListener(activity));
            activity.tipDialog = builder.create();
            activity.tipDialog.userDismissListener = new NoticeDismissListener(activity);
            activity.tipDialog.show();
        }

    }
}
