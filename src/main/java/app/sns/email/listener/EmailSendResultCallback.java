/*
 * Applies the result of sending the bind email on the fragment's handler. Result 1 stores the
 * address in EmailBindActivity and reports E_OPENVERIFI_PAGE. Any other result shows the email
 * error state and reports E_NOT_SEND. Both paths dismiss the activity's tip first.
 */
package app.sns.email.listener;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindInputemailFrg;

import app.net.callback.ResultCallback;

public class EmailSendResultCallback implements ResultCallback {
    public final EmailBindInputemailFrg fragment;
    public final String email;
    
    public EmailSendResultCallback(EmailBindInputemailFrg frgRef, String email) {
        this.fragment = frgRef;
        this.email = email;
    }

    @Override
    public void onResult(final int result, Object resultData) {
        // All handling is posted to the fragment's handler instead of running in the caller's
        // thread. result is final so the Runnable can capture it.
        EmailBindInputemailFrg.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    // When isAlive is false, neither the success path nor the failure path does
                    // anything.
                    if (fragment.isAlive()) {
                        ((EmailBindActivity) fragment.getActivity()).dismissTip();
                        ((EmailBindActivity) fragment.getActivity()).setEmail(email);
                        fragment.statusListener.onBindStatus(EmailBindActivity.BindStatus.E_OPENVERIFI_PAGE);
                    }
                } else if (fragment.isAlive()) {
                    ((EmailBindActivity) fragment.getActivity()).dismissTip();
                    // The error styling is posted to mainHandler as a separate task, not applied
                    // inline.
                    fragment.mainHandler.post(new ShowEmailErrorRunnable(fragment));
                    fragment.statusListener.onBindStatus(EmailBindActivity.BindStatus.E_NOT_SEND);
                }
            }
        });
    }
}
