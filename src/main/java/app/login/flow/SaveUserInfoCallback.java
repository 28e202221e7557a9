/*
 * Receives the result of the SaveUserInfoRequest built by LoginFlow.buildSaveUserInfoRequest. It
 * reports the result as step 2, timed from LoginFlow.loginStartTime. On result 1 it marks the user
 * as new, reports the registration and completes the flow's login with the returned account. Any
 * other result reports failure and passes 2 with "00004" to the flow's callback, which sets it
 * apart from the "00003" of the CM step.
 */
package app.login.flow;

import app.context.AppState;
import app.hostcheck.AppHelper;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

public class SaveUserInfoCallback implements ResultCallback {

    public final AccountInfo account;
    public final LoginFlow flow;

    public SaveUserInfoCallback(final LoginFlow flow, final AccountInfo accountInfo){
        this.flow = flow;
        this.account = accountInfo;
    }

    @Override
    public void onResult(int result, Object obj) {
        AccountInfo info;
        LogHelper.d("b.a.j0.k.a", CommonStrings.concatIntWithText("saveUserInfo result : ", result, ", Account : ")
                .append(flow.getAccountKey(account))
                .toString());
        LoginFlow.reportLoginEvent(result, AccountInfo.getLoginTypeCode(account), System.currentTimeMillis() - LoginFlow.loginStartTime, "", 2);
        if (result == 1) {
            PrefsCache.getInstance(AppState.application.getApplicationContext()).setNewUser(true);
            // On success obj must be an AccountInfo. For type 104 the nickname is copied from the
            // account that was sent.
            info = (AccountInfo) obj;
            if (info.loginType.type == 104)
                info.nickname = this.account.nickname;
            AppHelper.reportRegScc(info);
            flow.onLoginComplete(info);
            LogHelper.d("b.a.j0.k.a", "saveUserInfo time consume :" + (System.currentTimeMillis() - LoginFlow.loginStartTime));
            LoginFlow.reportSimpleEvent(1, AccountInfo.getLoginTypeCode(info), System.currentTimeMillis() - LoginFlow.loginStartTime);
        } else {
            // A blank account carrying the flow's type exists only to get the type code for the
            // failure report.
            info = new AccountInfo();
            info.loginType = flow.loginType;
            LoginFlow.reportSimpleEvent(2, AccountInfo.getLoginTypeCode(info), System.currentTimeMillis() - LoginFlow.loginStartTime);
            if (flow.callback != null)
                flow.callback.onResult(2, "00004");
        }
    }
}
