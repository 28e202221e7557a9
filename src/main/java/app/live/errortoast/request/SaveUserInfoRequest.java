package app.live.errortoast.request;

import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves a new account on the backend for a gateway account that has none (CmLoginRequest answered
 * 4): the CM login's call with what the sign-in knows of the user added (nickname, sex,
 * third-party picture). The callback (SaveUserInfoCallback) gets 1 with the new account (the
 * session token is kept), else 2.
 */
public class SaveUserInfoRequest extends CmLoginRequest {

    public SaveUserInfoRequest(AccountInfo account, boolean retry, ResultCallback callback) {
        super(account, retry, callback);
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", account.nickname == null ? "" : account.nickname);
        params.put("sex", account.gender == null ? "" : account.gender);
        params.put("face", account.thirdPartyHead == null ? "" : account.thirdPartyHead);
        return super.getBaseUrlPath() + "&" + ParamEncoder.encode(params);
    }
}
