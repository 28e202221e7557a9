/*
 * Connects the phone input layout on the phone login screen. A country code tap reports and opens
 * the country picker, validity toggles the bottom button, and error codes show or hide the invalid
 * tip.
 */
package app.user.login.callback;

import app.hostcheck.AppHelper;

import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.activity.PhoneAct;
import com.app.user.login.view.activity.SelectCountryAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneInputListener implements PhoneAccPwdLayout.OnPhoneListener {
    public final PhoneAct activity;

    public PhoneInputListener(PhoneAct act) {
        activity = act;
    }

    @Override
    public void onCountryCodeClick() {
        // Taps are ignored while the bottom button is loading, so no report is sent and no picker
        // starts then.
        if (activity.bottomButton.isLoading()) {
            return;
        }
        AppHelper.reportRegisteredBindMe(1, 16, 0, "");
        LoginBaseAct loginBaseAct = activity;
        SelectCountryAct.startForResult(loginBaseAct, 2305, loginBaseAct.loginFrom);
    }

    @Override
    public void onValidStateChanged(boolean valid) {
        activity.bottomButton.setEnabled(valid);
    }

    @Override
    public void onError(int err) {
        // Zero hides the tip; any other value is shown as the error.
        if (err == 0) {
            activity.invalidTipView.hideTip();
        } else {
            activity.invalidTipView.showTip(err);
        }
    }
}
