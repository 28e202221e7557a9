/*
 * Runs on every edit of the email field. It stores whether the trimmed text is empty, refreshes
 * the layout status, shows the clear icon for non-empty text and clears any pending error.
 */
package app.login.visitor;

import android.text.TextUtils;
import android.view.View;

import app.config.EmptyTextWatcher;

import com.app.user.login.view.ui.EmailAccPwdLayout;

public class EmailAccountWatcher extends EmptyTextWatcher {

    public final EmailAccPwdLayout layout;

    public EmailAccountWatcher(EmailAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Whitespace-only input such as "   " counts as empty here.
        layout.emailVisible = TextUtils.isEmpty(layout.emailEdit.getText().toString().trim());
        layout.updateEmailStatus();

        if (layout.emailEdit.isEnabled()) {
            layout.clearIcon.setVisibility(layout.emailVisible ? View.GONE : View.VISIBLE);
        }

        // The flag is zeroed before notifyError, so each error is reported as cleared once, not on
        // every keystroke.
        if (layout.errorState != 0) {
            layout.errorState = 0;
            layout.notifyError();
        }
    }
}
