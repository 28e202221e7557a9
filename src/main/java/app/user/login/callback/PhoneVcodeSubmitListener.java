/*
 * Runs when the verification code has been fully entered on PhoneVcodeAct. It records the start
 * time, shows loading, fills an AccountInfo from the phone form and code, and starts a request
 * chosen by the activity's loginType. Each type pairs its own runner with a result handler that
 * later updates the same activity.
 */
package app.user.login.callback;

import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;

import com.app.live.login.phone.PhoneLoginRunner;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.ui.IdentifyingCodeView;

public class PhoneVcodeSubmitListener implements IdentifyingCodeView.OnInputCompleteListener {
    public final PhoneVcodeAct activity;

    public PhoneVcodeSubmitListener(PhoneVcodeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeComplete() {
        // Set before the request so the result handlers can measure elapsed time from it.
        activity.timestamp = System.currentTimeMillis();
        activity.showLoadingMessage();
        String countryName = activity.phoneAccPwdLayout.getCountryName();
        String countryCode = activity.phoneAccPwdLayout.getCountryCode();
        String account = activity.phoneAccPwdLayout.getAccount();
        String text = activity.vcodeView.getTextContent();
        AccountInfo regInfo = UserSession.AccountManagerHolder.getAccount().clone();
        regInfo.countryName = countryName;
        regInfo.countryCode = countryCode;
        regInfo.phone = account;
        regInfo.loginOrRegisterCode = text;
        // Type 2 uses loginBySdkType with 5 and PhoneVcodeResultCallback, type 1 uses runner 107
        // with PhoneVcodeSendHandler, and type 3 uses runner 107 with PhoneVcodeBindHandler; any
        // other value starts no request.
        if (activity.loginType == 2) {
            PhoneLoginRunner.loginBySdkType(regInfo, 5, new PhoneVcodeResultCallback(activity , countryName, countryCode, account));
        } else if (activity.loginType == 1) {
            LoginFlow sdkLoginRunner = AppHelper.createLoginRunner(107);
            // The activity's extraText becomes the runner's pending token before startLogin is
            // called.
            sdkLoginRunner.pendingToken = activity.extraText;
            sdkLoginRunner.startLogin(activity , regInfo, new PhoneVcodeSendHandler(activity , countryName, countryCode, account), false);
        } else if (activity.loginType == 3) {
            LoginFlow loginRunner = AppHelper.createLoginRunner(107);
            // codeRequested is set only when the created runner is a PhoneLoginRunner.
            if (loginRunner instanceof PhoneLoginRunner) {
                ((PhoneLoginRunner) loginRunner).codeRequested = true;
            }
            loginRunner.pendingToken = activity.extraText;
            loginRunner.startLogin(activity , regInfo, new PhoneVcodeBindHandler(activity , countryName), false);
        }
    }

    @Override
    public void onCodeDeleted() {
    }
}
