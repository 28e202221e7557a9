package app.api;

import com.app.user.account.AccountInfo;

import app.net.callback.ResultCallback;

/**
 * On success, a profile that belongs to the logged-in user becomes the current account. Its login
 * type and last-login info are copied from the old current account.
 */
public final class AccountInfoCallbackWrapper implements ResultCallback {

    public final ResultCallback delegate;

    public AccountInfoCallbackWrapper(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            AccountInfo info = (AccountInfo) data;
            if (AccountManager2.instance.getUserId().equals(info.userId)) {
                info.loginType.loginTypeCode = AccountManager2.instance.getCurrentAccount().loginType.loginTypeCode;
                info.loginType.loginTypeName = AccountManager2.instance.getCurrentAccount().loginType.loginTypeName;
                info.setLastLoginInfo(AccountManager2.instance.getCurrentAccount().getLastLoginInfo());
                AccountManager2.instance.setCurrentAccount(info);
            }
        }

        ResultCallback callback = this.delegate;
        if (callback != null) {
            // The delegate always receives null data, even on success, so it only learns the
            // result code.
            callback.onResult(result, null);
        }
    }
}
