/*
 * Routes both title-bar buttons of the bind screen to goNext. When an account is present it first
 * reports which button was used: action 2 for back, 1 for the right button.
 */
package app.user.login.bindphone.callback;

import app.hostcheck.AppHelper;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.ui.TitleLayout;

public class BindPhoneTitleListener implements TitleLayout.TitleClickListener {

    public final BindPhoneAct activity;

    public BindPhoneTitleListener(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        BindPhoneAct act = this.activity;
        if (act.accountInfo != null) {
            // The second argument is 1 for loginType 1 and 2 otherwise, matching the other bind
            // reports.
            AppHelper.reportRegisteredBind(1, act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.activity.accountInfo.loginType), 2, "");
        }
        this.activity.goNext();
    }

    @Override
    public void onRightClick() {
        BindPhoneAct act = this.activity;
        if (act.accountInfo != null) {
            AppHelper.reportRegisteredBind(1, act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.activity.accountInfo.loginType), 1, "");
        }
        this.activity.goNext();
    }
}
