package app.live.errortoast.request;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the account's edited nickname for checking (LoginFlow.submitCmLogin; callers read the
 * result's JSON status: 200 ok, 400 empty, 602 sensitive, 603 taken): the raw answer goes to the
 * callback.
 */
public class SubmitLoginRequest extends SessionManager.BaseSessionMsg {

    public final AccountInfo account;

    public SubmitLoginRequest(AccountInfo account, ResultCallback callback) {
        super(true);
        this.account = account;
        setCallback(callback);
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendToBase(new StringBuilder(), "/user/checkNickname");
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", account.nickname == null ? "" : account.nickname);
        return ParamEncoder.encode(params);
    }

    /** The callers read the status from the raw answer (the response body), so any answer is 1. */
    @Override
    public int parseResponse(String response) {
        this.responseBody = response;
        return 1;
    }
}
