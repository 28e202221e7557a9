package com.app.live.login.twitter;

import android.app.Activity;
import android.content.Intent;

import app.live.errortoast.LoginConfig;
import app.login.flow.LoginFlow;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter login flow with login type 103 (AppHelper.createLoginRunner): the user signs in with
 * Twitter, whose token the login gateway takes for the account (as the Facebook flow does); a
 * failed or cancelled Twitter sign-in goes to the callback as 2 with Twitter's exception.
 */
public class TwitterLoginRunner extends LoginFlow {

    public TwitterAuthClient twitterClient;

    public TwitterLoginRunner() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(103);
    }

    @Override
    public void startLogin(Activity activity, final AccountInfo accountInfo, ResultCallback callback, boolean needNotifyWait) {
        super.startLogin(activity, accountInfo, callback, needNotifyWait);
        this.callback = callback;
        twitterClient = new TwitterAuthClient();
        twitterClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                accountInfo.accessToken = session.getAuthToken().token;
                accountInfo.refreshCode = session.getAuthToken().secret;
                accountInfo.nickname = session.getUserName();
                login(accountInfo);
            }

            @Override
            public void failure(TwitterException exception) {
                if (TwitterLoginRunner.this.callback != null) {
                    TwitterLoginRunner.this.callback.onResult(2, exception);
                }
            }
        });
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        GraphRawObject graphRawObject = null;
        int result = -1;
        try {
            LoginConfig.AppCredentials credentials = LoginConfig.CredentialStore.load();
            if (credentials != null) {
                graphRawObject = LoginRequestManager.getInstance().fetchObjectFlagged(credentials.clientId,
                        credentials.clientSecret, accountInfo.accessToken, accountInfo.refreshCode, "103", true,
                        LoginConfig.getPrimaryKey(), LoginConfig.getSecondaryKey(), deviceInfo);
            }
            if (graphRawObject != null) {
                result = graphRawObject.getRet();
            }
        } catch (LiveLoginSdkException e) {
            LoginConfig.CredentialStore.clear();
            result = e.getExceptionRet();
            logLoginError(accountInfo, false, e);
        }
        handleLoginResponse(graphRawObject, 103, result, accountInfo, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (twitterClient != null && requestCode == twitterClient.getRequestCode()) {
            twitterClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
