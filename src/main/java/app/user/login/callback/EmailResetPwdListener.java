/*
 * Mirrors the email input layout's validation on the reset password screen: validity enables the
 * bottom button, and an error code shows or hides a text view.
 */
package app.user.login.callback;

import android.view.View;
import android.widget.TextView;

import com.app.user.login.view.activity.EmailResetPwdAct;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;

public class EmailResetPwdListener implements EmailAccPwdLayout.EmailListener {
    public final RegisterBottomButton button;
    public final TextView errorView;

    /**
     * The activity argument is not kept; only the button and the error view are used.
     */
    public EmailResetPwdListener(EmailResetPwdAct activity, RegisterBottomButton button, TextView errorView) {
        this.button = button;
        this.errorView = errorView;
    }

    @Override
    public void onValidChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int err) {
        // Zero means no error; any other value goes to setText(int), so it must be a string
        // resource id.
        if (err == 0) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(err);
        }
    }
}
