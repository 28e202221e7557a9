package app.live.errortoast.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

/**
 * Saves a new user's info when the CM login answers 4 (LoginFlow.buildSaveUserInfoRequest). The
 * code names no path for it, so it gives no URL and nothing is sent: the dispatcher reports the
 * send error to the callback (SaveUserInfoCallback then fails the login with "00004").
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
}
