/*
 * Connects the bind screen's phone input to the activity. Country taps open SelectCountryAct,
 * error codes drive the invalid-input tip and the validity state toggles the get-code button.
 */
package app.user.login.bindphone.callback;

import app.share.SupportHelper;
import com.app.user.login.view.activity.SelectCountryAct;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneCountrySelectListener implements PhoneAccPwdLayout.OnPhoneListener {

    public final BindPhoneAct activity;

    public PhoneCountrySelectListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryCodeClick() {
        long lastTapTime = this.activity.timestamp;
        // Taps are ignored while SupportHelper.isExpired reports true for the last accepted tap
        // time; each accepted tap stores the current time.
        if (SupportHelper.isExpired(lastTapTime)) {
            return;
        }
        this.activity.timestamp = System.currentTimeMillis();
        BindPhoneAct act = this.activity;
        SelectCountryAct.startForResult(act, 2305, act.loginType);
    }

    @Override
    public void onError(int errorCode) {
        // Error code 0 hides the tip; any other code is passed to the tip and shown.
        if (errorCode == 0) {
            this.activity.invalidTip.hide();
        } else {
            this.activity.invalidTip.show(errorCode);
        }
    }

    @Override
    public void onValidStateChanged(boolean isValid) {
        this.activity.getCodeButton.setEnabled(isValid);
    }
}
