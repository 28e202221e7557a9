package app.live.errortoast.request;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves a new account on the backend for a gateway account that has none (CmLoginRequest answered
 * 4): the gateway's token and what the sign-in knows of the user (nickname, sex, third-party
 * picture), on the backend's sign-in path (as CmLoginRequest, the channel in data[from]). The
 * callback (SaveUserInfoCallback) gets 1 with the new account (the session token is kept), else 2.
 */
public class SaveUserInfoRequest extends SessionManager.BaseSessionMsg {

    public final AccountInfo account;
    public final boolean retry;

    public SaveUserInfoRequest(AccountInfo account, boolean retry, ResultCallback callback) {
        super(true);
        this.account = account;
        this.retry = retry;
        setCallback(callback);
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendToBase(new StringBuilder(), "/sns/deviceLogin");
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("sso_token", account.innerToken == null ? "" : account.innerToken);
        params.put("data[from]", String.valueOf(account.loginType.type));
        params.put("nickname", account.nickname == null ? "" : account.nickname);
        params.put("sex", account.gender == null ? "" : account.gender);
        params.put("face", account.thirdPartyHead == null ? "" : account.thirdPartyHead);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String response) {
        int result = CmLoginRequest.parseAccount(response, account, this);
        return result == 1 ? 1 : 2;
    }
}
