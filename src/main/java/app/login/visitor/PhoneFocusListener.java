/*
 * On focus changes of the field it is attached to, colors the layout's underlinePasswordText view:
 * the button color while focused, the unselected line color otherwise. Gaining focus also notifies
 * the optional widgetStateListener.
 */
package app.login.visitor;

import android.content.res.Resources;
import android.view.View;

import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.joyinme.cheezlive.R;

public class PhoneFocusListener implements View.OnFocusChangeListener {

    public final PhoneAccPwdLayout layout;

    public PhoneFocusListener(PhoneAccPwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Resources resources = layout.getResources();
        layout.underlinePasswordText
                .setBackgroundColor(resources.getColor(hasFocus
                        ? R.color.common_color_button : R.color.register_line_unselected));

        // Losing focus never notifies the listener; only gaining focus does.
        if (layout.widgetStateListener != null && hasFocus) {
            layout.widgetStateListener.onStateChanged();
        }
    }
}
