package app.login.visitor;

import android.text.TextUtils;

import app.config.EmptyTextWatcher;

/**
 * Watches the visitor login dialog's password field: the login button is enabled only while a
 * password is typed.
 */
public class PasswordTextWatcher extends EmptyTextWatcher {

    public final VisitorLoginPopup popup;

    public PasswordTextWatcher(VisitorLoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        popup.loginButton.setEnabled(!TextUtils.isEmpty(popup.passwordView.getText().toString().trim()));
    }
}
