/*
 * Checks the verification code length on each edit. Fewer than 6 characters shows the code error
 * state, and exactly 6 enables the verify button.
 */
package app.sns.email.listener;

import app.config.EmptyTextWatcher;

import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;

public class VerifyCodeTextWatcher extends EmptyTextWatcher {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeTextWatcher(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int length = charSequence.length();
        if (length < 6) {
            EmailBindVerifiCodeFrg.showCodeError(fragment);
        } else if (length == 6) {
            EmailBindVerifiCodeFrg.postEnableVerifyButton(fragment);
        }
    }
}
