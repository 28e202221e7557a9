/*
 * Clears BindPhoneAct.dialog when the dialog is dismissed; SendCodeCallback installs this as the
 * dialog's userDismissListener and builds a new dialog only while the field is null.
 */
package app.user.login.bindphone.callback;

import android.content.DialogInterface;

import com.app.user.login.view.activity.bindphone.BindPhoneAct;

public class BindPhoneDialogDismissListener implements DialogInterface.OnDismissListener {

    public final BindPhoneAct activity;

    public BindPhoneDialogDismissListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.dialog = null;
    }
}
