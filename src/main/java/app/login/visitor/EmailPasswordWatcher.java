/*
 * Runs on every password edit. It records whether the trimmed text is empty, refreshes the layout
 * status, shows or hides the visibility toggle, clears a pending error and reports a blur to the
 * optional password listener.
 */
package app.login.visitor;

import android.text.TextUtils;
import android.view.View;

import app.config.EmptyTextWatcher;

import com.app.user.login.view.ui.EmailAccPwdLayout;

public class EmailPasswordWatcher extends EmptyTextWatcher {

    public final EmailAccPwdLayout layout;

    public EmailPasswordWatcher(EmailAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        layout.passwordVisible = TextUtils.isEmpty(layout.passwordEdit.getText().toString().trim());
        layout.updateEmailStatus();
        // INVISIBLE rather than GONE keeps the toggle's space reserved, so the field does not
        // shift as text appears.
        layout.passwordVisibility.setVisibility(layout.passwordVisible ? View.INVISIBLE : View.VISIBLE);
        if (layout.errorState != 0) {
            layout.errorState = 0;
            layout.notifyError();
        }

        if (layout.passwordListener != null) {
            layout.passwordListener.onPasswordBlur();
        }
    }
}
