/*
 * Refreshes the EmailLoginAct login icon whenever the password field gains or loses focus; both
 * callbacks call the same static helper, so the icon logic stays in the activity.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailLoginAct;
import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class EmailLoginPwdListener implements PhoneAccPwdLayout.OnPasswordListener {
    public final EmailLoginAct activity;

    public EmailLoginPwdListener(EmailLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordFocus() {
        EmailLoginAct.updateLoginIcon(activity);
    }

    @Override
    public void onPasswordBlur() {
        EmailLoginAct.updateLoginIcon(activity);
    }
}
