/*
 * Tracks the email field's length on each edit to drive the next button and the reset state of
 * EmailBindInputemailFrg. The lengths are kept in the fragment's currentLength and lastLength
 * fields. lastLength is written after whichever branch runs, so the next edit is compared against
 * this one.
 */
package app.sns.email.listener;

import app.config.EmptyTextWatcher;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindInputemailFrg;

public class EmailBindTextWatcher extends EmptyTextWatcher {
    public final EmailBindInputemailFrg fragment;

    public EmailBindTextWatcher(EmailBindInputemailFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        fragment.currentLength = charSequence.length();
        if (fragment.currentLength == 1 && fragment.lastLength == 0) {
            EmailBindInputemailFrg.setButtonState(fragment, true);
        } else if (fragment.currentLength == 0) {
            // A cleared field resets the UI through a posted ShowEmailStateRunnable that shows the
            // grey icon.
            fragment.mainHandler.post(new ShowEmailStateRunnable(fragment, false));
        } else if (fragment.currentLength >= fragment.lastLength) {
            EmailBindInputemailFrg.setButtonState(fragment, true);
        } else if (fragment.inputChangePending && fragment.statusListener != null) {
            // Text was shortened after a failed attempt: report the change once
            fragment.statusListener.onBindStatus(EmailBindActivity.BindStatus.E_INPUT_CHANGE);
            EmailBindInputemailFrg.setButtonState(fragment, true);
            // Clearing the flag means later shrinks are not reported again until something sets
            // it.
            fragment.inputChangePending = false;
        }
        fragment.lastLength = charSequence.length();
    }
}
