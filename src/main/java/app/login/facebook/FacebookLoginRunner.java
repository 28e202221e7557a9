/*
 * Runs a Facebook login as a LoginFlow of type 101. startLogin creates a fresh FacebookLoginHelper
 * whose callback either passes the returned AccountInfo to login, or logs a failure event and
 * reports status 2 to the caller. doLogin exchanges the Facebook access token and refresh code
 * with the login server and hands the outcome to handleLoginResponse. onActivityResult forwards to
 * the current helper and init discards it, so a helper lives from startLogin until the next init.
 */
package app.login.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.context.AppState;
import app.live.errortoast.LoginConfig;
import app.live.errortoast.LoginSdkHolder;
import app.login.flow.LoginFlow;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;
import app.social.facebook.FacebookLoginHandler;
import app.log2.CommonStrings;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

public class FacebookLoginRunner extends LoginFlow {

    public FacebookLoginHelper facebookHelper;

    public FacebookLoginRunner() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(101);
        // Each new runner calls the handler through logOutFacebook with a null activity and false,
        // the opposite flags to FacebookLoginHelper.login.
        logOutFacebook();
    }

    public static void logOutFacebook() {
        ((FacebookLoginHandler) LoginSdkHolder.facebookHandler).logInWithFacebook(null, false);
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        GraphRawObject graphRawObject = null;
        String str = accountInfo.accessToken;
        String refreshCode = accountInfo.refreshCode;
        String str3 = "212";

        // Stays -1 when no credentials are stored or no object comes back, so handleLoginResponse
        // then gets a null object with -1.
        int result = -1;
        try {
            LoginConfig.AppCredentials credentials = LoginConfig.CredentialStore.load();
            if (credentials != null) {
                Context context = AppState.application.getApplicationContext();
                graphRawObject = LoginRequestManager.getInstance().fetchObjectFlagged(
                        credentials.clientId,
                        credentials.clientSecret,
                        str,
                        refreshCode,
                        str3,
                        true,
                        LoginConfig.getPrimaryKey(),
                        LoginConfig.getSecondaryKey(),
                        deviceInfo
                );
            }

            if (graphRawObject != null) {
                result = graphRawObject.getRet();
            }

        } catch (LiveLoginSdkException e) {
            // A LiveLoginSdkException clears the stored credentials and replaces result with the
            // exception's own code before the error is logged.
            LoginConfig.CredentialStore.clear();
            e.printStackTrace();
            result = e.getExceptionRet();

            StringBuilder sb = CommonStrings.startBuilder(" result = ");
            sb.append(result);
            sb.append("   ");
            sb.append(FacebookLoginRunner.class.getSimpleName());
            String sb2 = sb.toString();
            logLoginError(accountInfo, false, e);
        }

        // Reached on every path, with graphRawObject null whenever the request failed or was not
        // made.
        handleLoginResponse(graphRawObject, 101, result, accountInfo, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.facebookHelper != null) {
            this.facebookHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback resultCallback, boolean forceSignOut) {
        super.startLogin(activity, accountInfo, resultCallback, forceSignOut);
        this.callback = resultCallback;
        // A new helper per attempt resets both status fields to 0 and drops any callback left from
        // an earlier attempt.
        this.facebookHelper = new FacebookLoginHelper();
        this.facebookHelper.resultCallback = new ResultCallback() {
            @Override
            public void onResult(int status, Object obj) {
                // Status 1 carries an AccountInfo that is tagged with this runner's type before it
                // goes to login. Every other status, 5 included, reaches the caller as status 2
                // after the analytics event.
                if (status == 1) {
                    AccountInfo loggedIn = (AccountInfo) obj;
                    FacebookLoginRunner runner = FacebookLoginRunner.this;
                    loggedIn.loginType = runner.loginType;

                    deliverResult(runner, loggedIn);

                } else {

                    // A blank account carrying only the login type, used just to derive kid2.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.loginType = FacebookLoginRunner.this.loginType;

                    ReportEvent event = new KewlReport("kewl_20003");

                    event.values.put("kid", Integer.valueOf(3));
                    long currentTimeMillis = System.currentTimeMillis();
                    // Elapsed milliseconds since LoginFlow.loginStartTime; for example, a start at
                    // 1,000 and a failure at 4,500 give k_time 3,500.
                    long k_time = currentTimeMillis - LoginFlow.loginStartTime;
                    event.values.put("k_time", Long.valueOf(k_time));
                    int kid2 = AccountInfo.getLoginTypeCode(accountInfo);
                    event.values.put("kid2", Integer.valueOf(kid2));
                    event.flush();

                    getResultCallback(FacebookLoginRunner.this).onResult(2, obj);
                }
            }
        };

        // Network mode is on, so a cancel arrives here as status 2 with "00001 3 onCancel". The
        // callback is prepared before the login screen starts.
        this.facebookHelper.loginWithMode(true);
        this.facebookHelper.login(activity);
    }

    public static ResultCallback getResultCallback(FacebookLoginRunner facebookLoginRunner) {
        return facebookLoginRunner.callback;
    }

    @Override
    public void init(Context context) {
        // With the helper dropped, later activity results are no longer forwarded.
        if (this.facebookHelper != null) {
            this.facebookHelper.reset();
            this.facebookHelper = null;
        }
    }

    public static void deliverResult(FacebookLoginRunner facebookLoginRunner, AccountInfo accountInfo) {
        facebookLoginRunner.login(accountInfo);
    }
}
