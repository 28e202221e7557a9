/*
 * Drives a LINE login in two stages: startLogin opens the LINE SDK's authentication activity with
 * request code 16, and onActivityResult receives its outcome. On success it builds an API client,
 * stores it in apiClient, and runs ProfileFetchTask on the thread pool. That task reads the access
 * token and profile and hands a filled-in account to login. doLogin sends an account's innerToken
 * and refreshCode to the app server and passes the outcome to handleLoginResponse under login type
 * 110. Failures from the LINE screen go to the callback saved in startLogin.
 */
package app.login.line;

import android.app.Activity;
import android.content.Intent;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.task.ThreadPool;
import app.line.ApiResponse;
import app.line.auth.EncryptorInitializer;
import app.line.auth.TokenCache;
import app.line.auth.api.AuthApiClient;
import app.line.auth.api.ProfileApiClient;
import app.line.client.ApiClient;
import app.line.client.ApiClientBuilder;
import app.line.client.impl.ApiClientImpl;
import app.line.client.impl.ApiClientInvocationHandler;
import app.login.flow.LoginFlow;
import app.live.errortoast.LoginConfig;
import app.login.request2.LoginRequestManager;

import com.app.live.login.R;
import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

public class LineLoginHandler extends LoginFlow {
    /**
     * Replaced with a new builder on each successful LINE result.
     */
    public ApiClientBuilder lineClient = null;
    /**
     * Set in onActivityResult before ProfileFetchTask is queued; the task reads it through the
     * outer instance, so it must be assigned first.
     */
    public ApiClient apiClient = null;

    public LineLoginHandler() {
        // Type 110 matches the code doLogin passes to handleLoginResponse.
        loginType = new ILoginRunner.LOGIN_TYPE(110);
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback resultCallback, boolean autoLogin) {
        super.startLogin(activity, accountInfo, resultCallback, autoLogin);
        LineAuthenticationConfig.Builder conf = new LineAuthenticationConfig.Builder("YOUR_LINE_CHANNEL_ID");
        LineAuthenticationConfig config = conf.build();
        // No scopes are requested; the SDK receives an empty list.
        List<String> scopes = Collections.emptyList();
        if (!config.isEncryptorPreparationDisabled())
            EncryptorInitializer.initialize(activity);
        Intent intent = LineAuthenticationActivity.getLoginIntent(activity, config, scopes);
        // The login screen is opened only while the activity is not finishing, and request code 16
        // is the only code onActivityResult accepts.
        if (activity instanceof Activity && !activity.isFinishing())
            activity.startActivityForResult(intent, 16);
        // The outcome arrives later through onActivityResult, which reports failures to this
        // callback.
        this.callback = resultCallback;
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        // doLogin sends whatever token pair the given account holds, for example the LINE access
        // token that ProfileFetchTask writes into innerToken.
        String innerToken = accountInfo.innerToken;
        String refreshCode = accountInfo.refreshCode;
        GraphRawObject graphRawObject = null;
        int result;
        try {
            // Without stored app credentials no request is made, graphRawObject stays null and
            // result becomes -1.
            LoginConfig.AppCredentials appCredentials = LoginConfig.CredentialStore.getCredentials();
            if (appCredentials != null) {
                AppState.application.getApplicationContext();
                LoginRequestManager loginRequestManager = LoginRequestManager.getInstance();
                String appKey = appCredentials.appKey;
                String appId = appCredentials.appId;
                String gps = LoginConfig.getGps();
                String tokenLogin = String.valueOf(LoginConfig.isTokenLogin());
                // The request carries the app key and id, the token pair, a fixed "49" string, GPS
                // data, the token-login flag as "true" or "false", and deviceInfo.
                graphRawObject = loginRequestManager.fetchObjectFlagged(appKey, appId, innerToken, refreshCode, "49", true, gps, tokenLogin, deviceInfo);
            }
            // A response object supplies its own ret value; a null one maps to -1.
            result = graphRawObject != null ? graphRawObject.getRet() : -1;
        } catch (LiveLoginSdkException liveLoginSdkException) {
            // On an SDK exception the stored credentials are cleared before the error code is
            // taken from the exception.
            LoginConfig.CredentialStore.clear();
            liveLoginSdkException.printStackTrace();
            result = liveLoginSdkException.getExceptionRet();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" result = ");
            stringBuilder.append(result);
            stringBuilder.append("   ");
            stringBuilder.append(LineLoginHandler.class.getSimpleName());
            stringBuilder.toString();
            // After logging, handleLoginResponse still runs below with a null object and the
            // exception's code.
            logLoginError(accountInfo, false, liveLoginSdkException);
        }
        // Every path ends here, so the shared handler settles both success and failure with login
        // type 110 and an empty message.
        handleLoginResponse(graphRawObject, 110, result, accountInfo, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are not LINE logins; they are only recorded as event
        // 500/6 with the code.
        if (requestCode != 16) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("requestCode : ");
            stringBuilder.append(requestCode);
            AppState.onEvent(500, 6, stringBuilder.toString());
            return;
        }
        LineLoginResult lineLoginResult;
        // A missing intent becomes an INTERNAL_ERROR result, so the code below treats it like any
        // other SDK failure.
        if (data == null) {
            lineLoginResult = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(-1,  "Callback intent is null"));
        } else {
            lineLoginResult = LineAuthenticationActivity.getResultFromIntent(data);
        }
        // Only ordinal 0 continues to the profile fetch; every other response code reports
        // log_failed with result code 2 and records the result string as event 500/6.
        int state = lineLoginResult.getResponseCode().ordinal();
        if (state != 0) {
            if (state != 1) {
                this.callback.onResult(2, AppState.application.getResources().getString(R.string.log_failed));
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("result : ");
                stringBuilder3.append(lineLoginResult.toString());
                AppState.onEvent(500, 6, stringBuilder3.toString());
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("ERROR: ");
                stringBuilder2.append(lineLoginResult.getErrorData().toString());
                stringBuilder2.toString();
                return;
            }
            this.callback.onResult(2, AppState.application.getResources().getString(R.string.log_failed));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("result : ");
            stringBuilder.append(lineLoginResult.toString());
            AppState.onEvent(500, 6, stringBuilder.toString());
            return;
        }
        // A new builder and client are made for each successful result, using the application
        // context rather than the activity.
        this.lineClient = new ApiClientBuilder(AppState.application.getApplicationContext(), "YOUR_LINE_CHANNEL_ID");
        ApiClientBuilder builder = this.lineClient;
        if (!builder.encryptorInitDisabled)
            EncryptorInitializer.initialize(builder.context);
        // The client combines the auth and profile API clients with a token cache, all bound to
        // the builder's context, base URI and channel id.
        ApiClient requester = new ApiClientImpl(builder.channelId, new AuthApiClient(builder.context, builder.apiBaseUri), new ProfileApiClient(builder.context, builder.apiBaseUri), new TokenCache(builder.context, builder.channelId));
        // Without the logging flag disabled, calls go through a proxy
        if (!builder.loggingDisabled)
            requester = (ApiClient) Proxy.newProxyInstance(ApiClientImpl.class.getClassLoader(), new Class[] { ApiClient.class }, new ApiClientInvocationHandler(requester, (byte)0));
        this.apiClient = requester;
        // The profile and token calls run on the thread pool, not on the thread delivering the
        // activity result.
        ThreadPool.execute2(new ProfileFetchTask());
    }

    /**
     * Takes the current session account, replaces its credentials with LINE data and submits it
     * through login.
     */
    public class ProfileFetchTask implements Runnable {
        @Override
        public void run() {
            AccountInfo accountInfo = UserSession.instance.getCurrentAccount().clone();
            // Account name and password are cleared, so the LINE token, display name and user id
            // are what identify this login.
            accountInfo.account = "";
            accountInfo.password = "";
            ApiResponse<LineProfile> profileResponse = LineLoginHandler.this.apiClient.getProfile();
            ApiResponse lineApiResult = LineLoginHandler.this.apiClient.getCurrentAccessToken();
            // The same token string goes into both innerToken and innerTokenExt.
            accountInfo.innerTokenExt = accountInfo.innerToken = ((LineAccessToken) lineApiResult.getResponseData()).getTokenString();
            LineProfile lineProfile = profileResponse.getResponseData();
            accountInfo.nickname = lineProfile.getDisplayName();
            accountInfo.accountId = lineProfile.getUserId();
            LineLoginHandler.this.login(accountInfo);
        }
    }
}
