/*
 * Handles the check of the entered verification code. Result 1 moves straight on to the bind
 * request. Any other result dismisses the tip, shows the code error state and reports
 * E_VERIFICODE_ERROR.
 */
package app.sns.email.listener;

import com.app.live.activity.BaseActivity;
import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;

import app.net.callback.ResultCallback;

public class VerifyCodeCheckResultCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;
    public final BaseActivity activity;

    public VerifyCodeCheckResultCallback(EmailBindVerifiCodeFrg frgRef, BaseActivity actRef) {
        this.fragment = frgRef;
        this.activity = actRef;
    }

    @Override
    public void onResult(final int result, Object result2) {
        // The reply is handled on the fragment's post handler.
        EmailBindVerifiCodeFrg.getPostHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    // The tip is not dismissed on success, and the early return skips the error
                    // steps below.
                    EmailBindVerifiCodeFrg.sendBindRequest(fragment);
                    return;
                }
                activity.dismissTip();
                EmailBindVerifiCodeFrg.showCodeError(fragment);
                fragment.callback.onBindStatus(EmailBindActivity.BindStatus.E_VERIFICODE_ERROR);
            }
        });
    }
}
