/*
 * Clears BindPhoneAct.dialog when the dialog's button is pressed, so the null check in
 * SendCodeCallback lets a later error show a fresh dialog.
 */
package app.user.login.bindphone.callback;

import android.content.DialogInterface;

import com.app.user.login.view.activity.bindphone.BindPhoneAct;

public class BindPhoneDialogClickListener implements DialogInterface.OnClickListener {

    public final BindPhoneAct activity;

    public BindPhoneDialogClickListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog = null;
    }
}
