/*
 * Reports the result of resending an activation email. On the main handler it dismisses the tip,
 * then shows a success toast for code 1, a failure error toast for 2, or an already-sent error
 * toast for 12009.
 */
package app.user.login.callback;

import app.live.errortoast.ErrorToast;
import app.net.callback.ResultCallback;

import com.app.user.login.view.activity.EmailVerifyAct;
import com.joyinme.cheezlive.R;

public class EmailVerifySendCallback implements ResultCallback {
    public final EmailVerifyAct activity;

    public EmailVerifySendCallback(EmailVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object obj) {
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                int i = code;
                if (i == 1) {
                    activity.showToastRes(R.string.send_activation_email_success);
                } else if (i == 2) {
                    // The plain failure has no server ret, so -1 is passed; the 12009 case passes
                    // the code itself as the ret.
                    ErrorToast.Companion.getInstance().showResource(R.string.send_activation_email_fail, new ErrorToast.ErrData(i, -1, 10013));
                } else if (i == 12009) {
                    ErrorToast.Companion.getInstance().showResource(R.string.login_has_sent_email, new ErrorToast.ErrData(i, 12009, 10025));
                }
            }
        });
    }
}
