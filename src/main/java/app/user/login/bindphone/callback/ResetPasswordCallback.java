/*
 * Handles the result of setting the password on SetPwdAct, posting the work to the activity's main
 * handler. Failure shows a reset-failure tip. Success branches on the activity's loginType: 2
 * posts a BindCallbackStub event and finishes with RESULT_OK, 1 opens the nickname editor, and 4
 * logs in with the new password through SetPwdLoginCallback.
 */
package app.user.login.bindphone.callback;

import de.greenrobot.event.EventBus;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;
import social.bind.SocialAccountBinder.BindCallbackStub;

public class ResetPasswordCallback implements ResultCallback {

    public final SetPwdAct activity;

    public ResetPasswordCallback(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, Object param) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int i = code;
                // Any code other than 1 counts as failure. Only this branch dismisses the loading
                // tip here, and loginType values other than 1, 2 and 4 do nothing on success.
                if (i != 1) {
                    activity.dismissTip();
                    SetPwdAct act = activity;
                    SetPwdAct.showTip(act, act.getString(R.string.reset_password_failure));
                    return;
                }
                SetPwdAct act2 = activity;
                int loginType = act2.loginType;
                if (loginType == 2) {
                    EventBus.getDefault().post(new BindCallbackStub());
                    act2.setResult(-1);
                    act2.finishWithTransition();
                } else if (loginType == 1) {
                    NickNameWriteActivity.start(act2, act2.loginFrom);
                } else if (loginType == 4) {
                    // Builds the login account from the current session account plus the phone,
                    // country and password entered on this screen; the runner carries reportTag as
                    // its pending token.
                    AccountInfo accountInfo = UserSession.instance.getAccountInfo().clone();
                    accountInfo.countryName = act2.countryName;
                    accountInfo.countryCode = act2.countryCode;
                    accountInfo.phone = act2.phone;
                    accountInfo.password = act2.accPwdLayout.getPassword();
                    LoginFlow runner = AppHelper.createLoginRunner(104);
                    runner.pendingToken = act2.reportTag;
                    runner.startLogin(act2, accountInfo, new SetPwdLoginCallback(act2, accountInfo), false);
                }
            }
        });
    }
}
