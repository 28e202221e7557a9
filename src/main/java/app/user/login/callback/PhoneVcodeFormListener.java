/*
 * Forwards phone-form events on PhoneVcodeAct: a country-code tap opens country selection, and
 * error types show or hide the inline tip.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.activity.SelectCountryAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneVcodeFormListener implements PhoneAccPwdLayout.OnPhoneListener {
    public final PhoneVcodeAct activity;

    public PhoneVcodeFormListener(PhoneVcodeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryCodeClick() {
        // Uses the same request code 2305 and loginFrom as the phone login form.
        SelectCountryAct.startForResult(activity, 2305, activity.loginFrom);
    }

    @Override
    public void onError(int type) {
        // Type 0 hides the tip; any other type is shown.
        if (type == 0) {
            activity.invalidTipView.hideError();
        } else {
            activity.invalidTipView.showError(type);
        }
    }

    /**
     * Empty, so on this screen form validity toggles no button.
     */
    @Override
    public void onValidStateChanged(boolean isValid) {
    }
}
