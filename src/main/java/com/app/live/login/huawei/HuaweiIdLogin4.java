package com.app.live.login.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.context.AppState;
import app.login.flow.LoginHandler;
import app.login.huawei.HuaweiLogin;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * The HUAWEI ID sign-in of login type 112, which HuaweiLogin loads by name and hands the
 * interactive part to: it opens the Huawei sign-in screen, and the signed-in account's id token
 * goes back to HuaweiLogin, whose doLogin posts it; a cancelled or failed sign-in goes to the
 * callback as 2.
 */
public class HuaweiIdLogin4 implements LoginHandler {

    /** The request code of the Huawei sign-in screen. */
    private static final int REQUEST_SIGN_IN = 112;

    public final Context context;
    public final HuaweiLogin login;
    public AccountInfo accountInfo;
    public ResultCallback callback;

    public HuaweiIdLogin4(Context context, HuaweiLogin login) {
        this.context = context;
        this.login = login;
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback callback, boolean needNotifyWait) {
        this.accountInfo = accountInfo;
        this.callback = callback;
        activity.startActivityForResult(HuaweiIdAuthManager.getSignInIntent(activity), REQUEST_SIGN_IN);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        if (!task.isSuccessful()) {
            String message = "00001 1 " + task.getException().getMessage();
            callback.onResult(2, message);
            AppState.onEvent(500, 3, message);
            return;
        }
        AuthHuaweiId huaweiId = task.getResult();
        accountInfo.idToken = huaweiId.getIdToken();
        accountInfo.nickname = huaweiId.getDisplayName();
        accountInfo.accountId = huaweiId.getUnionId();
        login.login(accountInfo);
    }
}
