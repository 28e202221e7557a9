/*
 * Forwards phone-form events from PhoneAccPwdLayout to PhoneLoginAct. A country-code tap opens
 * country selection, error types show or hide the inline tip, and validity toggles the bottom
 * button.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneLoginAct;
import com.app.user.login.view.activity.SelectCountryAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneLoginFormListener implements PhoneAccPwdLayout.OnPhoneListener {
    public final PhoneLoginAct activity;

    public PhoneLoginFormListener(PhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryCodeClick() {
        // Starts country selection with request code 2305 and the activity's loginFrom value.
        SelectCountryAct.startForResult(activity, 2305, activity.loginFrom);
    }

    @Override
    public void onError(int type) {
        // Type 0 clears the tip; any other value is passed to showError.
        if (type == 0) {
            activity.invalidTipView.hideError();
        } else {
            activity.invalidTipView.showError(type);
        }
    }

    @Override
    public void onValidStateChanged(boolean isValid) {
        activity.bottomButton.setEnabled(isValid);
    }
}
