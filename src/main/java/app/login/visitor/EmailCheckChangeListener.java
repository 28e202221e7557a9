/*
 * When the check box changes, switches the password field's input type and tells the layout's
 * password listener that the password has focus.
 */
package app.login.visitor;

import android.widget.CompoundButton;

import com.app.user.login.view.ui.EmailAccPwdLayout;

public class EmailCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final EmailAccPwdLayout layout;

    public EmailCheckChangeListener(EmailAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        layout.updatePasswordInputType(isChecked);
        // The listener is optional; without one, only the input type changes.
        if (layout.passwordListener != null) {
            layout.passwordListener.onPasswordFocus();
        }
    }
}
