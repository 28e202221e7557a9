/*
 * Turns an integer result delivered to PhoneAct into an action: 1 closes the activity with its
 * transition, and 1001, 1002 and 1003 each start a third-party login with its own type code and
 * false.
 */
package app.user.login.callback;

import app.net.callback.ResultCallback;

import com.app.user.login.view.activity.PhoneAct;

public class PhoneActMessageListener implements ResultCallback {
    public final PhoneAct activity;

    public PhoneActMessageListener(PhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object objParam) {
        if (status == 1) {
            activity.finishWithTransition();
        } else if (status == 1001) {
            activity.startThirdPartyLogin(102, false);
        } else if (status == 1002) {
            activity.startThirdPartyLogin(101, false);
        } else if (status == 1003) {
            activity.startThirdPartyLogin(103, false);
        }
    }
}
