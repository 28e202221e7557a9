/*
 * Handles the result of registering with a phone number and password, posting the work to
 * SetPwdAct's main handler. Success remembers the phone, completes the login when an AccountInfo
 * comes back, and always opens the nickname editor through the service locator's navigator.
 * Failure maps the server's ret value to a tip or an error toast and then calls
 * SetPwdAct.restartTimer. Codes other than 1 and 2 are ignored.
 */
package app.user.login.bindphone.callback;

import app.config.AppNavigator;
import app.live.errortoast.ErrorToast;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.user.profile.login.LoginEventHandler;
import com.app.BloodEyeApplication;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;

public class SetPwdRegisterCallback implements ResultCallback {

    public final SetPwdAct activity;
    public final AccountInfo accountInfo;

    public SetPwdRegisterCallback(SetPwdAct activity, AccountInfo accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(final int code, final Object param) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    activity.dismissTip();
                    // The phone is saved before param is checked, so it is remembered even when no
                    // AccountInfo is returned; the format is countryName-countryCode-phone.
                    PrefsCache.getInstance(BloodEyeApplication.instance).setLastLoginPhone(accountInfo.countryName + "-" + accountInfo.countryCode + "-" + accountInfo.phone);
                    if (param instanceof AccountInfo) {
                        LoginEventHandler.onLoginComplete((AccountInfo) param);
                    }
                    ((AppNavigator) ServiceLocator.getInstance().navigator).openNickNameEditor(activity, activity.loginFrom);
                } else if (code == 2) {
                    activity.dismissTip();
                    if (param != null && (param instanceof GraphRawObject)) {
                        int errorCode = ((GraphRawObject) param).getRet();
                        if (errorCode == 12003) {
                            SetPwdAct.showTip(activity, activity.getString(R.string.login_psd_format_error));
                        } else if (errorCode == 12057 || errorCode == 12058) {
                            ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(code, 12058, 10041));
                        } else if (errorCode == 12045) {
                            ErrorToast.Companion.getInstance().showResource(R.string.device_register_limited, new ErrorToast.ErrData(code, 12045, 10042));
                        } else if (errorCode == 12015) {
                            SetPwdAct.showTip(activity, activity.getString(R.string.verify_identifying_code_error));
                        } else {
                            ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(code, -1, 10040));
                        }
                    } else {
                        // A failure without a GraphRawObject falls back to the generic
                        // server-error toast.
                        ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(code, -1, 10040));
                    }
                    // Runs after every failure message, whichever branch chose it.
                    SetPwdAct.restartTimer(activity, 202, 5);
                }
            }
        });
    }
}
