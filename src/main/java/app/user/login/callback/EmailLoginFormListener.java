/*
 * Connects EmailAccPwdLayout form events to an EmailLoginAct, enabling the bottom button while the
 * form is valid and showing or hiding the inline error tip.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.EmailLoginAct;
import com.app.user.login.view.ui.EmailAccPwdLayout;

public class EmailLoginFormListener implements EmailAccPwdLayout.EmailListener {
    public final EmailLoginAct activity;

    public EmailLoginFormListener(EmailLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onValidChanged(boolean isValid) {
        activity.bottomButton.setEnabled(isValid);
    }

    @Override
    public void onError(int type) {
        // Type 0 clears the tip; any other type is passed straight to showError, so a new error
        // type needs no change here.
        if (type == 0) {
            activity.invalidTipView.hideError();
        } else {
            activity.invalidTipView.showError(type);
        }
    }
}
