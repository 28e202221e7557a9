/*
 * Receives the result of the CmLoginRequest that LoginFlow.fetchUserInfo sends. It logs the result
 * and reports it as step 3, timed from LoginFlow.loginStartTime, and then branches on the result
 * code. Result 1 completes the login with the returned account. Result 4 sends a
 * SaveUserInfoRequest, whose SaveUserInfoCallback finishes the work. Any other code is treated as
 * a failure. Outcomes reach the flow's own callback, and the account held here is the one that was
 * sent with the request.
 */
package app.login.flow;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

public class CmLoginCallback implements ResultCallback {
    public final LoginFlow flow;
    public final AccountInfo account;

    public CmLoginCallback(final LoginFlow flow, final AccountInfo account){
        this.flow = flow;
        this.account = account;
    }

    @Override
    public void onResult(int result, Object obj) {
        LogHelper.d("b.a.j0.k.a", CommonStrings.concatIntWithText("appLoginCM result : ", result, ", Account : ")
                .append(flow.getAccountKey(account))
                .toString());

        LogHelper.d("Login", "Result : " + result + " objParam : " + obj);

        LoginFlow.reportLoginEvent(result, AccountInfo.getLoginTypeCode(account), System.currentTimeMillis() - LoginFlow.loginStartTime, "", 3);
        // Result 4 builds the save request through the flow, which also stores the third-party
        // head when needed. It sends the request and tells the flow's callback 4 with "00003"
        // while the save is still pending.
        if (result == 4) {
            HttpMsg msg = flow.buildSaveUserInfoRequest(account);
            HttpManager.getInstance().send(msg);
            if (flow.callback != null)
                flow.callback.onResult(4, "00003");
            LogHelper.d("b.a.j0.k.a",
                    CommonStrings.startBuilder("appLoginCM time consume :")
                            .append(System.currentTimeMillis() - LoginFlow.loginStartTime)
                            .toString());
        } else {
            if (result == 1) {
                // On success obj must be an AccountInfo. The login type, and for type 104 the
                // nickname, are taken from the request account.
                AccountInfo info = (AccountInfo)obj;
                info.loginType = account.loginType;
                if (info.loginType.type == 104)
                    info.nickname = account.nickname;
                flow.onLoginComplete(info);
                // The success event is reported with the type code of the returned account, which
                // is set just above.
                LoginFlow.reportSimpleEvent(1, AccountInfo.getLoginTypeCode(info), System.currentTimeMillis() - LoginFlow.loginStartTime);
            } else {
                // All codes other than 1 and 4 report kid 2 and pass 2 with "00003" to the
                // callback, which is how a CM-step failure is told apart from a save failure.
                LoginFlow.reportSimpleEvent(2, AccountInfo.getLoginTypeCode(account), System.currentTimeMillis() - LoginFlow.loginStartTime);
                if (flow.callback != null)
                    flow.callback.onResult(2, "00003");
            }
        }
    }
}
