/*
 * Clears the activity's tipDialog reference whenever the dialog is dismissed, whatever the cause
 * of the dismissal.
 */
package app.user.login.bindphone.callback;

import android.content.DialogInterface;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;

public class UnbindDialogDismissListener implements DialogInterface.OnDismissListener {

    public final UnbindPhoneAct activity;

    public UnbindDialogDismissListener(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.tipDialog = null;
    }
}
