/*
 * Connects EmailAccPwdLayout events on the registration screen. Validity toggles the
 * RegisterBottomButton passed in, not a field of the activity, and error types drive the
 * activity's invalid tip.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailRegisterAct;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;

public class EmailRegisterFormListener implements EmailAccPwdLayout.EmailListener {
    public final EmailRegisterAct activity;
    /**
     * Given by the caller, so the caller chooses which button reflects form validity.
     */
    public final RegisterBottomButton button;

    public EmailRegisterFormListener(EmailRegisterAct activity, RegisterBottomButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidChanged(boolean isValid) {
        button.setEnabled(isValid);
    }

    @Override
    public void onError(int type) {
        // Zero hides the tip; any other type is shown as given.
        if (type == 0) {
            activity.invalidTipView.hideError();
        } else {
            activity.invalidTipView.showError(type);
        }
    }
}
