/*
 * When the check box changes, applies the matching password input type and then tells the layout's
 * optional password listener that the password has focus.
 */
package app.login.visitor;

import android.widget.CompoundButton;

import com.app.user.login.view.ui.PhoneAccPwdLayout;

public class PhoneCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final PhoneAccPwdLayout layout;

    public PhoneCheckChangeListener(PhoneAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        layout.applyPasswordInputType(isChecked);
        // Without a listener, only the input type changes.
        if (layout.passwordListener != null) {
            layout.passwordListener.onPasswordFocus();
        }
    }
}
