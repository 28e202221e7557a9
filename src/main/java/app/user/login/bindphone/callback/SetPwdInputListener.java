/*
 * Feeds the password layout's state to SetPwdAct. Validity enables the next button, error code 0
 * hides the invalid tip and any other code shows it.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class SetPwdInputListener implements PhoneAccPwdLayout.OnPhoneListener {

    public final SetPwdAct activity;

    public SetPwdInputListener(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onValidStateChanged(boolean isValid) {
        this.activity.nextButton.setEnabled(isValid);
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 0) {
            this.activity.invalidTipView.hide();
        } else {
            this.activity.invalidTipView.show(errorCode);
        }
    }

    @Override
    public void onCountryCodeClick() {
    }
}
