package app.live.errortoast.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

/**
 * Submits the account's edited nickname for checking (LoginFlow.submitCmLogin; callers read the
 * result's JSON status: 200 ok, 400 empty, 602 sensitive, 603 taken). The code names no path for
 * it, so it gives no URL and nothing is sent: the dispatcher reports the send error to the
 * callback.
 */
public class SubmitLoginRequest extends SessionManager.BaseSessionMsg {

    public final AccountInfo account;

    public SubmitLoginRequest(AccountInfo account, ResultCallback callback) {
        super(true);
        this.account = account;
        setCallback(callback);
    }
}
