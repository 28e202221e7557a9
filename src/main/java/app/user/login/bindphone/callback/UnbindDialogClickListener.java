/*
 * Clears the activity's tipDialog reference when any dialog button is pressed, whichever button it
 * was.
 */
package app.user.login.bindphone.callback;

import android.content.DialogInterface;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;

public class UnbindDialogClickListener implements DialogInterface.OnClickListener {

    public final UnbindPhoneAct activity;

    public UnbindDialogClickListener(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.tipDialog = null;
    }
}
