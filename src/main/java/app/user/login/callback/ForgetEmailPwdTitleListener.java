/*
 * Connects the forgot-password email title bar to its activity: the back button acts as a system
 * back press, and the right button does nothing.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.ForgetEmailPwdAct;
import com.app.user.login.view.ui.TitleLayout;

public class ForgetEmailPwdTitleListener implements TitleLayout.TitleClickListener {
    public final ForgetEmailPwdAct activity;

    public ForgetEmailPwdTitleListener(ForgetEmailPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }
}
