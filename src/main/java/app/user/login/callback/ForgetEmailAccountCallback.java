/*
 * Handles the account check in the forgot-password email flow. On the main handler it stops if the
 * activity is finishing or destroyed, then dismisses the tip. It opens EmailResetPwdAct for codes
 * 12005 or 12006, and shows an account check error toast for any other code.
 */
package app.user.login.callback;

import app.live.errortoast.ErrorToast;
import app.net.callback.ResultCallback;

import com.app.user.login.view.activity.EmailResetPwdAct;
import com.app.user.login.view.activity.ForgetEmailPwdAct;

public class ForgetEmailAccountCallback implements ResultCallback {
    public final ForgetEmailPwdAct activity;

    public ForgetEmailAccountCallback(ForgetEmailPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object obj) {
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The answer can arrive after the screen has closed, so nothing touches an
                // activity that is going away.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissTip();
                int i = code;
                if (i == 12005 || i == 12006) {
                    ForgetEmailPwdAct forgetEmailPwdAct = activity;
                    // Both codes lead to the same reset screen, carrying the typed account,
                    // loginFrom and the constant 1.
                    EmailResetPwdAct.start(forgetEmailPwdAct, forgetEmailPwdAct.accountLayout.getAccount(), forgetEmailPwdAct.loginFrom, 1);
                } else {
                    ErrorToast.Companion.getInstance().showText("Account Check Error:", new ErrorToast.ErrData(i, -1, 10011));
                }
            }
        });
    }
}
