package com.torrovex.video.chat.dailytask;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;

import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

/**
 * Tells the user how a daily task ended: the task title, whether it succeeded, and the prize it
 * gives (icon and count). OK closes it.
 */
public class DailyTaskResultDialog extends ManagedDialog {
    public boolean failed;
    public String title;
    public String icon;
    public int num;

    public DailyTaskResultDialog(Activity activity) {
        super(activity, R.style.PhoneEmailDialog);
    }

    public static DailyTaskResultDialog create(Activity activity, boolean failed, String title, String icon, int num) {
        DailyTaskResultDialog dialog = new DailyTaskResultDialog(activity);
        dialog.failed = failed;
        dialog.title = title;
        dialog.icon = icon;
        dialog.num = num;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_task_result);
        ((TextView) findViewById(R.id.daily_task_result_state)).setText(
                failed ? R.string.daily_task_result_failed : R.string.daily_task_result_success);
        ((TextView) findViewById(R.id.daily_task_result_title)).setText(title);
        if (!TextUtils.isEmpty(icon)) {
            ((LowMemImageView) findViewById(R.id.daily_task_result_icon)).setImageURI(Uri.parse(icon));
        }
        ((TextView) findViewById(R.id.daily_task_result_num)).setText("x" + num);
        findViewById(R.id.daily_task_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
