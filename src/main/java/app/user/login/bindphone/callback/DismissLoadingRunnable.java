/*
 * Runnable that hides the bind screen's loading tip by calling dismissTip on the activity when it
 * runs.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.BindPhoneAct;

public class DismissLoadingRunnable implements Runnable {

    public final BindPhoneAct activity;

    public DismissLoadingRunnable(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissTip();
    }
}
