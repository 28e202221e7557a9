/*
 * Handles the check of a phone verification code on the main handler. Code 1 reports success,
 * marks the code view valid and opens SetPwdAct with the phone, code and country code, then closes
 * this screen. Code 2 marks the view invalid, resets it, reports the server ret, shows a tip or a
 * toast and tracks the login service. Any other code does nothing.
 */
package app.user.login.callback;

import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.net.callback.ResultCallback;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;

public class PhoneVcodeResultCallback implements ResultCallback {
    public final PhoneVcodeAct activity;
    /**
     * The phone, code and country code are kept from the request so that a success can pass them
     * to the password screen.
     */
    public final String phone;
    public final String vcode;
    public final String countryCode;

    public PhoneVcodeResultCallback(PhoneVcodeAct activity, String phone, String vcode, String countryCode) {
        this.activity = activity;
        this.phone = phone;
        this.vcode = vcode;
        this.countryCode = countryCode;
    }

    @Override
    public void onResult(int code, Object obj) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int i = code;
                if (i != 1) {
                    if (i == 2) {
                        activity.dismissTip();
                        // On failure the code view is marked invalid and reset before any message
                        // appears.
                        activity.vcodeView.setStatus(false);
                        activity.vcodeView.resetViews();
                        Object obj2 = obj;
                        if (obj2 instanceof GraphRawObject) {
                            int ret = ((GraphRawObject) obj2).getRet();
                            // The ret is reported as text; for example, ret 12015 becomes "12015".
                            AppHelper.reportRegisteredVerMe(1, 2, ret + "");
                            // Ret 12015 shows the check code error inline through showInvalidTip;
                            // any other ret shows a server error toast instead.
                            if (ret == 12015) {
                                PhoneVcodeAct phoneVcodeAct = activity;
                                PhoneVcodeAct.showInvalidTip(phoneVcodeAct, phoneVcodeAct.getString(R.string.email_bind_checkcode_error));
                            } else {
                                ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(i, 12015, 10024));
                            }
                            AppHelper.loginTypeToByte(104);
                            System.currentTimeMillis();
                            long startTime = activity.timestamp;
                        } else {
                            ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(i, 12015, 10024));
                            AppHelper.loginTypeToByte(104);
                            System.currentTimeMillis();
                            long startTime = activity.timestamp;
                        }
                        activity.trackLoginService();
                        return;
                    }
                    // Codes other than 1 and 2 neither dismiss the tip nor change the code view.
                    return;
                }
                AppHelper.reportRegisteredVerMe(1, 1, "");
                AppHelper.loginTypeToByte(104);
                System.currentTimeMillis();
                long clickTime = activity.timestamp;
                activity.dismissTip();
                activity.vcodeView.setStatus(true);
                LoginBaseAct loginBaseAct = activity;
                // Mode 3 and the activity's loginFrom go to SetPwdAct along with the saved request
                // values.
                SetPwdAct.startWithPhone(loginBaseAct, phone, vcode, countryCode, 3, loginBaseAct.loginFrom);
                // This screen is closed only after the password screen has been started.
                activity.finishWithTransition();
            }
        });
    }
}
