/*
 * Runs on every edit of the phone field. It records whether the trimmed text is empty, refreshes
 * the valid state, shows the clear button for non-empty text and clears any shown error.
 */
package app.login.visitor;

import android.text.TextUtils;
import android.view.View;

import app.config.EmptyTextWatcher;

import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneAccountWatcher extends EmptyTextWatcher {

    public final PhoneAccPwdLayout layout;

    public PhoneAccountWatcher(PhoneAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        layout.phoneLayoutVisible = TextUtils.isEmpty(layout.phoneEdit.getText().toString().trim());
        layout.refreshValidState();
        // The clear button is left untouched while the field is disabled.
        if (layout.phoneEdit.isEnabled()) {
            layout.clearButton.setVisibility(layout.phoneLayoutVisible ? View.GONE : View.VISIBLE);
        }

        // Zeroing the flags first means showError runs once per error, not on every keystroke.
        if (layout.errorFlags != 0) {
            layout.errorFlags = 0;
            layout.showError();
        }
    }
}
