package app.live.errortoast.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

/**
 * The CM login step after the login gateway answered (LoginFlow.fetchUserInfo). The code names no
 * path for it, so it gives no URL and nothing is sent: the dispatcher reports the send error to
 * the callback (CmLoginCallback then fails the login with "00003").
 */
public class CmLoginRequest extends SessionManager.BaseSessionMsg {

    public final AccountInfo account;
    public final boolean retry;

    public CmLoginRequest(AccountInfo account, boolean retry, ResultCallback callback) {
        super(true);
        this.account = account;
        this.retry = retry;
        setCallback(callback);
    }
}
