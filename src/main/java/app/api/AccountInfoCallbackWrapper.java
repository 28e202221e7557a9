/*
 * Wraps another result callback so that a successful account reply refreshes the session before
 * the wrapped callback hears of it. When the result is 1 and the returned AccountInfo belongs to
 * the signed-in user, it replaces the session's current account. It keeps the login type and
 * last-login info of the old account. The delegate then gets the same result code with null data.
 */
package app.api;

import com.app.user.account.AccountInfo;

import app.net.callback.ResultCallback;

public final class AccountInfoCallbackWrapper implements ResultCallback {

    public final ResultCallback delegate;

    public AccountInfoCallbackWrapper(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            AccountInfo info = (AccountInfo) data;
            if (UserSession.instance.getUserId().equals(info.uid)) {
                info.loginType.type = UserSession.instance.getCurrentAccount().loginType.type;
                info.loginType.flag = UserSession.instance.getCurrentAccount().loginType.flag;
                info.setLastLoginInfo(UserSession.instance.getCurrentAccount().getLastLoginInfo());
                UserSession.instance.setCurrentAccount(info);
            }
        }

        ResultCallback callback = this.delegate;
        if (callback != null) {
            callback.onResult(result, null);
        }
    }
}
