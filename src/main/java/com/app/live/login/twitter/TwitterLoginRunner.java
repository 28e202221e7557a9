package com.app.live.login.twitter;

import android.content.Intent;

import app.login.flow.LoginFlow;

import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

/**
 * Twitter login flow with login type 103 (AppHelper.createLoginRunner). No Twitter sign-in is
 * available in this build, so a login attempt ends as a login without a server response.
 */
public class TwitterLoginRunner extends LoginFlow {

    public TwitterLoginRunner() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(103);
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        handleLoginResponse(null, 103, -1, accountInfo, "");
    }

    /** No sign-in screen is opened, so no result comes back. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
