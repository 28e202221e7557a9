package com.app.user.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.net.callback.ResultCallback;

import com.joyinme.cheezlive.R;

/**
 * Small dialogs built in code: a titled confirm/cancel question, and the group member menu.
 */
public class DialogUtils {

    /**
     * A title, a message and two buttons: OK reports 1, Cancel reports 2 (both with no data).
     * No dialog is created when the content is empty.
     */
    public static Dialog showSimpleTwoBtnCustomTitleDialog(Activity activity, String title, String content, final ResultCallback callback) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(1, null);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                })
                .create();
    }

    /**
     * The menu a group manager opens on a member: make admin (payload 1), remove (payload 2) and
     * cancel. Only a viewer who outranks the member (a lower role) gets it.
     */
    public static void manageMember(Activity activity, int myRole, int memberRole, ResultCallback callback) {
        if (activity == null || myRole < 0 || myRole >= memberRole) {
            return;
        }
        Dialog dialog = new ManagedDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView admin = new TextView(activity);
        admin.setText(R.string.group_admin);
        admin.setOnClickListener(new MemberAdminClickListener(callback, dialog));
        TextView remove = new TextView(activity);
        remove.setText(R.string.group_delete_member);
        remove.setOnClickListener(new MemberRemoveClickListener(callback, dialog));
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new MemberMenuCancelClickListener(dialog));
        root.addView(admin);
        root.addView(remove);
        root.addView(cancel);
        dialog.setContentView(root);
        dialog.show();
    }
}
