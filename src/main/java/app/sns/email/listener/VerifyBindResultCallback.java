/*
 * Handles the final bind request of the email verification flow on the fragment's callback
 * handler. Result 1 reports E_ALL_SUCCESS and result 2 reports E_BIND_ERROR, each after the
 * activity's tip is dismissed.
 */
package app.sns.email.listener;

import com.app.live.activity.BaseActivity;
import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;

import app.net.callback.ResultCallback;

public class VerifyBindResultCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;
    public final BaseActivity activity;

    public VerifyBindResultCallback(EmailBindVerifiCodeFrg frgRef, BaseActivity actRef) {
        this.fragment = frgRef;
        this.activity = actRef;
    }

    @Override
    public void onResult(final int result, Object resultData) {
        // The handling is posted to the handler. result is final so the Runnable can read it.
        EmailBindVerifiCodeFrg.getCallbackHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    // Nothing happens if the activity is null or finishing, or if the fragment has
                    // no status callback.
                    if (activity != null && !activity.isFinishing() && fragment.callback != null) {
                        activity.dismissTip();
                        fragment.callback.onBindStatus(EmailBindActivity.BindStatus.E_ALL_SUCCESS);
                    }
                } else if (result == 2 && activity != null && !activity.isFinishing() && fragment.callback != null) {
                    activity.dismissTip();
                    fragment.callback.onBindStatus(EmailBindActivity.BindStatus.E_BIND_ERROR);
                }
            }
        });
    }
}
