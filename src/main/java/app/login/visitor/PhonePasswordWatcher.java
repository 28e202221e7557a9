/*
 * Runs on every password edit. It records whether the trimmed text is empty, refreshes the valid
 * state, shows or hides the visibility check, clears pending error flags and reports a blur to the
 * optional password listener.
 */
package app.login.visitor;

import android.text.TextUtils;
import android.view.View;

import app.config.EmptyTextWatcher;

import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhonePasswordWatcher extends EmptyTextWatcher {
    public final PhoneAccPwdLayout layout;

    public PhonePasswordWatcher(PhoneAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        layout.passwordLayoutVisible = TextUtils.isEmpty(layout.passwordEdit.getText().toString().trim());
        layout.refreshValidState();
        // INVISIBLE keeps the check's space reserved while the field is empty, so the layout does
        // not jump.
        layout.passwordVisibilityCheck.setVisibility(layout.passwordLayoutVisible ? View.INVISIBLE : View.VISIBLE);
        if (layout.errorFlags != 0) {
            layout.errorFlags = 0;
            layout.showError();
        }
        if (layout.passwordListener != null) {
            layout.passwordListener.onPasswordBlur();
        }
    }
}
