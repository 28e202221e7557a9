/*
 * Connects the forgot-password phone title bar to its activity: the back button acts as a system
 * back press, and the right button does nothing.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.ForgetPhonePwdAct;
import com.app.user.login.view.ui.TitleLayout;

public class ForgetPhonePwdTitleListener implements TitleLayout.TitleClickListener {
    public final ForgetPhonePwdAct activity;

    public ForgetPhonePwdTitleListener(ForgetPhonePwdAct activity) {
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
