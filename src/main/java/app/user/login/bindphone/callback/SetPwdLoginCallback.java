/*
 * Finishes the login that ResetPasswordCallback starts after a password is set, posting the
 * handling to the activity's main handler. On code 1, a returned AccountInfo completes the login,
 * the phone used is remembered and LoginNavigator moves on. On code 2, the server's ret value
 * picks an error tip. The accountInfo field is the account sent to login and is used only for the
 * remembered phone.
 */
package app.user.login.bindphone.callback;

import app.live.errortoast.ErrorToast;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;
import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;
import com.app.BloodEyeApplication;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;

public class SetPwdLoginCallback implements ResultCallback {

    public final SetPwdAct activity;
    public final AccountInfo accountInfo;

    public SetPwdLoginCallback(SetPwdAct activity, AccountInfo accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(final int code, Object param) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 1) {
                    int i = code;
                    // Codes other than 1 and 2 return without dismissing the loading tip.
                    if (i != 2) {
                        return;
                    }
                    activity.dismissTip();
                    // A failure without a GraphRawObject only dismisses the tip and shows nothing.
                    if (param != null && (param instanceof GraphRawObject)) {
                        int errCode = ((GraphRawObject) param).getRet();
                        if (errCode == 12003) {
                            SetPwdAct act = activity;
                            SetPwdAct.showTip(act, act.getString(R.string.login_psd_format_error));
                        } else if (errCode == 12004) {
                            SetPwdAct act2 = activity;
                            SetPwdAct.showTip(act2, act2.getString(R.string.login_ensure_password_error));
                        } else if (errCode == 12102) {
                            SetPwdAct act3 = activity;
                            SetPwdAct.showTip(act3, act3.getString(R.string.verification_code_error));
                        } else {
                            // code is always 2 at this point, so the toast data carries 2.
                            ErrorToast.Companion.getInstance().showResource(R.string.server_exception, new ErrorToast.ErrData(code, -1, 10040));
                        }
                    }
                    return;
                }
                activity.dismissTip();
                // A success without an AccountInfo throws when ShareSwitches.enabled is set and is
                // otherwise dropped silently.
                if (param == null || !(param instanceof AccountInfo)) {
                    if (ShareSwitches.enabled) {
                        throw new IllegalArgumentException(" objParam is not AccountInfo");
                    }
                    return;
                }
                LoginEventHandler.onLoginComplete((AccountInfo) param);
                // Stored as countryName-countryCode-phone; for example, "India", "91" and
                // "9876543210" give "India-91-9876543210".
                PrefsCache.getInstance(BloodEyeApplication.instance).setLastLoginPhone(accountInfo.countryName + "-" + accountInfo.countryCode + "-" + accountInfo.phone);
                LoginNavigator.navigateAfterLogin(activity, activity.loginFrom);
            }
        });
    }
}
