/*
 * Closes the bind-phone screen; BindPhoneSubmitCallback runs it 500 ms after a successful bind.
 * When the login type's flag is set it opens SetPwdAct first, otherwise it returns RESULT_OK (-1)
 * to the caller.
 */
package app.user.login.bindphone.callback;

import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.app.user.login.view.activity.bindphone.SetPwdAct;

public class BindPhoneFinishTask implements Runnable {

    public final BindPhoneAct activity;

    public BindPhoneFinishTask(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BindPhoneAct act = this.activity;
        // accounts that still need a password continue to the password screen
        if (act.accountInfo.loginType.flag) {
            // loginType 1 maps to password type 1; every other value maps to 2.
            SetPwdAct.startWithType(act, act.loginType != 1 ? 2 : 1);
            this.activity.finish();
            return;
        }
        act.setResult(-1);
        this.activity.finish();
    }
}
