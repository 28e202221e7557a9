/*
 * Colors the password underline to match focus: the button color while the watched field has
 * focus, and the unselected line color once it loses focus. Focus handling itself stays with the
 * platform; only the underline's background is set.
 */
package app.login.visitor;

import android.content.res.Resources;
import android.view.View;

import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.joyinme.cheezlive.R;

public class EmailPasswordFocusListener implements View.OnFocusChangeListener {

    public final EmailAccPwdLayout layout;

    public EmailPasswordFocusListener(EmailAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Resources resources = layout.getResources();
        layout.underlinePassword.setBackgroundColor(
                resources.getColor(hasFocus ? R.color.common_color_button : R.color.register_line_unselected));
    }
}
