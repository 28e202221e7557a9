/*
 * Handles the phone screen's other login buttons. Each third-party button starts a third-party
 * login with its own type code and sends two reports, the email button swaps to the email screen,
 * and a title tap only reports.
 */
package app.user.login.callback;

import app.hostcheck.AppHelper;

import com.app.user.login.view.activity.EmailAct;
import com.app.user.login.view.activity.PhoneAct;
import com.app.user.login.view.ui.ThirdLoginLayout;

public class PhoneThirdLoginListener implements ThirdLoginLayout.OnLoginListener {
    public final PhoneAct activity;

    public PhoneThirdLoginListener(PhoneAct act) {
        activity = act;
    }

    @Override
    public void onFacebookLogin() {
        // Type 101 goes with homepage report 14 and bind report 14; the other buttons pair type
        // 103 with 15 and type 102 with 13.
        activity.startThirdPartyLogin(101, false);
        AppHelper.reportHomepageButton(14, 1);
        AppHelper.reportRegisteredBindMe(1, 14, 0, "");
    }

    @Override
    public void onTwitterLogin() {
        activity.startThirdPartyLogin(103, false);
        AppHelper.reportHomepageButton(15, 1);
        AppHelper.reportRegisteredBindMe(1, 15, 0, "");
    }

    @Override
    public void onIgLogin() {
        activity.startThirdPartyLogin(102, false);
        AppHelper.reportHomepageButton(13, 1);
        AppHelper.reportRegisteredBindMe(1, 13, 0, "");
    }

    @Override
    public void onEmailLogin() {
        // The phone screen is finished first, yet it still serves as the context that starts
        // EmailAct in mode 1.
        activity.finish();
        EmailAct.start(activity, 1);
    }

    @Override
    public void onTitleClick() {
        AppHelper.reportRegisteredBindMe(1, 7, 0, "");
    }
}
