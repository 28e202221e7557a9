/*
 * Handles the main screen's login result. Code 1 sends message 150, carrying the result data, to
 * the activity's main handler. Code 2 posts a runnable that dismisses the tip, maps the server ret
 * to an error toast and tracks the login service. Any other code is ignored.
 */
package app.user.login.callback;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.net.callback.ResultCallback;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.activity.LoginMainAct;
import com.joyinme.cheezlive.R;

public class LoginMainResultCallback implements ResultCallback {
    public final LoginMainAct activity;
    /**
     * The account used for this login; only its login type is read, and only on failure.
     */
    public final AccountInfo accountInfo;

    /**
     * Set only on success, so it stays null until a code 1 result arrives.
     */
    public Message message;

    public LoginMainResultCallback(LoginMainAct activity, AccountInfo accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            LoginMainAct.getClickTime(activity);
            // Message.obtain binds the handler as target, 150 as what and the data as obj;
            // sendToTarget then queues it, so the handler's case for 150 receives the result.
            message = Message.obtain(activity.mainHandler, 150, data);
            if (message != null) {
                message.sendToTarget();
            }
        } else if (code == 2) {
            // Failure is handled on the activity's handler, so the tip and toasts change on that
            // handler's thread.
            LoginMainAct.getHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    LoginMainResultCallback.this.activity.dismissTip();
                    Object obj2 = data;
                    if (obj2 != null && (obj2 instanceof GraphRawObject)) {
                        GraphRawObject graphRawObject = (GraphRawObject) obj2;
                        int ret = graphRawObject.getRet();
                        // Each known ret picks its own message and tag. For example, ret 12004
                        // shows the password error with ErrData(2, 12004, 10003), and an unknown
                        // ret falls back to the generic login error with tag 10006.
                        if (ret == 12018) {
                            ErrorToast.Companion.getInstance().showResource(R.string.account_is_not_registered_hint, new ErrorToast.ErrData(code, ret, 10002));
                        } else if (ret == 12004) {
                            ErrorToast.Companion.getInstance().showResource(R.string.phone_login_pwd_error_tip, new ErrorToast.ErrData(code, ret, 10003));
                        } else if (ret == 12057 || ret == 12058) {
                            ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(code, ret, 10005));
                        } else if (ret == 12102) {
                            ErrorToast.Companion.getInstance().showResource(R.string.verification_code_error, new ErrorToast.ErrData(code, ret, 10004));
                        } else {
                            ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(code, ret, 10006));
                        }
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        LoginMainAct.getStartTime(LoginMainResultCallback.this.activity);
                    } else {
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        LoginMainAct.getTimestamp(LoginMainResultCallback.this.activity);
                        ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(code, -1, 10001));
                    }
                    LoginBaseAct loginBaseAct = LoginMainResultCallback.this.activity;
                    int i = LoginMainResultCallback.this.accountInfo.loginType.type;
                    // Tracking runs after both failure branches.
                    loginBaseAct.trackLoginService();
                }
            });
        }
    }
}
