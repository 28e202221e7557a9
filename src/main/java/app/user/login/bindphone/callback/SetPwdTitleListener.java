/*
 * Sends both title-bar buttons of SetPwdAct to handleBack, so the right button behaves exactly
 * like back.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.app.user.login.view.ui.TitleLayout;

public class SetPwdTitleListener implements TitleLayout.TitleClickListener {

    public final SetPwdAct activity;

    public SetPwdTitleListener(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        this.activity.handleBack();
    }

    @Override
    public void onRightClick() {
        this.activity.handleBack();
    }
}
