/*
 * Forwards the email input layout's validation on the forgot-password screen: validity toggles the
 * bottom button, and each error goes to the activity's tip view.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.ForgetEmailPwdAct;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;

public class ForgetEmailPwdInputListener implements EmailAccPwdLayout.EmailListener {
    public final ForgetEmailPwdAct activity;
    public final RegisterBottomButton button;

    public ForgetEmailPwdInputListener(ForgetEmailPwdAct activity, RegisterBottomButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int err) {
        // Zero is not treated apart here, unlike the phone listeners; it is passed to showTip like
        // any other value.
        activity.tipView.showTip(err);
    }
}
