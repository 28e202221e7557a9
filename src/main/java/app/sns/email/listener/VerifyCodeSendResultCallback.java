/*
 * Handles the reply to a request that sends a verification code. Both outcomes dismiss the
 * activity's tip. A failure also shows the code error state and reports E_NOT_SEND, while result 1
 * needs nothing more.
 */
package app.sns.email.listener;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;

import app.net.callback.ResultCallback;

public class VerifyCodeSendResultCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeSendResultCallback(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void onResult(final int result, Object obj) {
        // The work runs on the fragment's timer handler, and result is final so the Runnable can
        // read it.
        EmailBindVerifiCodeFrg.getTimerHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                // If the fragment is no longer added, everything is skipped. The checked state
                // also keeps getActivity from returning null in the casts below.
                if (fragment.isAdded()) {
                    if (result == 1) {
                        ((EmailBindActivity) fragment.getActivity()).dismissTip();
                    } else {
                        ((EmailBindActivity) fragment.getActivity()).dismissTip();
                        EmailBindVerifiCodeFrg.showCodeError(fragment);
                        fragment.callback.onBindStatus(EmailBindActivity.BindStatus.E_NOT_SEND);
                    }
                }
            }
        });
    }
}
