/*
 * Handles the login-flow result for PhoneVcodeAct's loginType 1 path and reposts it to the
 * activity's main handler before touching views. Status 1 opens SetPwdAct with the phone details
 * and closes this screen. Status 2 resets the code input and shows an inline tip or a toast chosen
 * by the server return code; other statuses are ignored.
 */
package app.user.login.callback;

import app.hostcheck.AppHelper;
import app.net.callback.ResultCallback;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.activity.bindphone.SetPwdAct;
import com.joyinme.cheezlive.R;

public class PhoneVcodeSendHandler implements ResultCallback {
    public final String account;
    public final PhoneVcodeAct activity;
    public final String countryCode;
    public final String countryName;

    public PhoneVcodeSendHandler(PhoneVcodeAct activity, String countryName, String countryCode, String account) {
        this.activity = activity;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.account = account;
    }

    @Override
    public void onResult(final int status, final Object objParam) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    AppHelper.reportRegisteredVerMe(2, 1, "");
                    activity.dismissTip();
                    activity.vcodeView.setStatus(true);
                    // Passes the country name, code and account captured at submit time, plus 4
                    // and the activity's loginFrom, so later edits to the form do not change what
                    // SetPwdAct receives.
                    SetPwdAct.startWithPhone(activity, countryName, countryCode, account, 4, activity.loginFrom);
                    activity.finishWithTransition();
                } else if (status == 2) {
                    activity.dismissTip();
                    activity.vcodeView.setStatus(false);
                    activity.vcodeView.resetViews();
                    // Only a GraphRawObject gives a return code; any other object goes straight to
                    // the generic server-error toast.
                    if (objParam instanceof GraphRawObject) {
                        GraphRawObject obj = ((GraphRawObject) objParam);
                        int code = obj.getRet();
                        AppHelper.reportRegisteredVerMe(2, 2, code + "");
                        // 12015 and 12048 show inline tips with their own strings; any other code
                        // shows the toast.
                        if (code == 12015) {
                            PhoneVcodeAct.showInvalidTip(activity, activity.getString(R.string.email_bind_checkcode_error));
                        } else if (code == 12048) {
                            PhoneVcodeAct.showInvalidTip(activity, activity.getString(com.ralviria.recordlib.R.string.risk_highfrequency));
                        } else {
                            // Errors here use the activity's own showToast rather than ErrorToast.
                            activity.showToast(activity.getString(R.string.login_server_error));
                        }
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        long timestamp = activity.timestamp;
                    } else {
                        activity.showToast(activity.getString(R.string.login_server_error));
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        long timestamp = activity.timestamp;
                    }
                    // Called on both status-2 branches, after the error is shown.
                    activity.trackLoginService();
                }
            }
        });
    }
}
