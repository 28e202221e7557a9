package app.live.errortoast.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The CM login step after the login gateway answered (LoginFlow.fetchUserInfo): signs in to the
 * backend with the gateway's tokens (sso_token, access_token) on the backend's sign-in path, which
 * DeviceLoginRequest also posts to, naming the channel in data[from]. The callback
 * (CmLoginCallback) gets 1 with the account when the gateway account has a backend account (the
 * session token is kept), 4 when it has none yet (the backend answers status 404, which the dispatcher hands on as 4; the
 * account is then saved, SaveUserInfoRequest), and 2 on failure.
 */
public class CmLoginRequest extends SessionManager.BaseSessionMsg {

    public final AccountInfo account;

    public CmLoginRequest(AccountInfo account, boolean retry, ResultCallback callback) {
        super(true);
        this.account = account;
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
        params.put("access_token", account.accessToken == null ? "" : account.accessToken);
        params.put("data[from]", String.valueOf(account.loginType.type));
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String response) {
        return parseAccount(response, account, this);
    }

    /**
     * Reads a sign-in answer: status 200 with the account (data.user.user_info) and the session token
     * gives 1 (the session token is kept and the account is the response body), anything else 2.
     */
    static int parseAccount(String response, AccountInfo sent, SessionManager.BaseSessionMsg msg) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            int status = new JSONObject(response).optInt("status");
            AccountInfo info = status == 200 ? AccountInfo.parseFromResponse(response, 3) : null;
            String token = SessionManager.INSTANCE.parseToken(response);
            if (info == null || TextUtils.isEmpty(token)) {
                return 2;
            }
            info.loginType = sent.loginType;
            SessionManager.INSTANCE.setToken(token);
            msg.responseBody = info;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }
}
