/*
 * Links the phone input layout on the forgot-password phone screen to its activity. A country code
 * tap opens the country picker for a result, validity toggles the bottom button, and error codes
 * show or hide the tip.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.ForgetPhonePwdAct;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.activity.SelectCountryAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;

public class ForgetPhonePwdInputListener implements PhoneAccPwdLayout.OnPhoneListener {
    public final ForgetPhonePwdAct activity;
    public final RegisterBottomButton button;

    public ForgetPhonePwdInputListener(ForgetPhonePwdAct activity, RegisterBottomButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCountryCodeClick() {
        LoginBaseAct loginBaseAct = activity;
        // The picker gets request code 2305 and the activity's loginFrom, the same pair
        // PhoneInputListener uses.
        SelectCountryAct.startForResult(loginBaseAct, 2305, loginBaseAct.loginFrom);
    }

    @Override
    public void onValidStateChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int err) {
        // Zero hides the tip; any other value is shown as the error.
        if (err == 0) {
            activity.tipView.hideTip();
        } else {
            activity.tipView.showTip(err);
        }
    }
}
