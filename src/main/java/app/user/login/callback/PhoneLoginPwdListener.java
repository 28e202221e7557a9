/*
 * Refreshes the PhoneLoginAct login icon on password focus and blur alike; both callbacks call the
 * same static helper, so the icon logic lives in the activity.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.PhoneLoginAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneLoginPwdListener implements PhoneAccPwdLayout.OnPasswordListener {
    public final PhoneLoginAct activity;

    public PhoneLoginPwdListener(PhoneLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordFocus() {
        PhoneLoginAct.updateLoginIcon(activity);
    }

    @Override
    public void onPasswordBlur() {
        PhoneLoginAct.updateLoginIcon(activity);
    }
}
