/*
 * Abstract base for login runners. login() stamps the shared start time, tells the callback 3 and
 * queues a LoginCheckTask, which runs the subclass's doLogin. Subclasses pass the server answer to
 * handleLoginResponse, which saves tokens as login JSON and then calls fetchUserInfo. That sends a
 * CmLoginRequest answered by CmLoginCallback, which may chain a SaveUserInfoRequest and
 * SaveUserInfoCallback. Success ends in onLoginComplete and failure in onLoginResult or a code-2
 * callback. The static loginStartTime and executor are shared by every flow, so all timing reports
 * measure from the latest login() call.
 */
package app.login.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.api.SessionManager;
import app.context.AppState;
import app.core.SessionUtil;
import app.hostcheck.AppHelper;
import app.image.AppUtils;
import app.live.errortoast.LoginConfig;
import app.live.errortoast.request.CmLoginRequest;
import app.live.errortoast.request.SaveUserInfoRequest;
import app.live.errortoast.request.SubmitLoginRequest;
import app.log2.CommonStrings;
import app.login.LoginHostConfig;
import app.login.instagram.InstagramOAuth;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;
import app.prefs2.ConfigHolder;
import app.prefs2.PrefsCache;
import app.task.ThreadPool;
import app.user.login.VisitorLoginManager;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.Request;
import com.app.sdk.loginsdkjar.model.GraphProxyLogin;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginFlow implements LoginHandler {
    /**
     * Set to the shared cached thread pool by the static block below; login() and checkLoginAsync
     * run their work on it.
     */
    public static Executor executor;
    public static long loginStartTime = 0L;
    public static SnsAccountBO pendingSnsAccount = null;
    /**
     * Set by startLogin only when loginType.flag is true; login() reports the time elapsed since
     * then.
     */
    public long startTime;
    public String pendingToken;
    /**
     * Receives 3 when login starts, 1 with an AccountInfo on success, 2 on failure and 4 while
     * user info is being saved.
     */
    public ResultCallback callback;
    public ILoginRunner.LOGIN_TYPE loginType = new ILoginRunner.LOGIN_TYPE(100);
    /**
     * Filled by startLogin with the visitor password whenever it is still empty.
     */
    public String deviceInfo = "";
    /**
     * Counts errors whose cause is an UnknownHostException, as seen by logLoginError.
     */
    public int dnsFailureCount = 0;

    static {
        // Runs once when the class loads, so the SDK version field and the executor are set before
        // any flow uses them.
        Request.sdkVersion = "4.3.92";
        executor = ThreadPool.cachedExecutor;
    }

    /**
     * Has no null check, so callers must pass a callback; the result always carries a null object.
     */
    public final void notifyCallback(final int result, final ResultCallback callback){
        callback.onResult(result, null);
    }

    public void onStateChanged(InstagramOAuth.LoginStateListener state) {

    }

    /**
     * Code 4051 keeps the stored credentials and login JSON, and every other code clears them. The
     * callback gets 2 with the raw result whatever the code is, and unlike onLoginComplete it
     * stays set afterwards.
     */
    public void onLoginResult(int resultCode, GraphRawObject objRawResult) {
        if(resultCode != 4051){
            LoginConfig.credentialStore.clear();
            LoginConfig.credentialStore.setLoginJson("");
        }
        LogHelper.d("b.a.j0.k.a", CommonStrings.concatIntWithText("login result : ", resultCode, " ").append(this.getClass().getSimpleName()).toString());
        if (callback != null){
            callback.onResult(2, objRawResult);
        }
    }

    /**
     * The key depends on this flow's type: 104, 106 and 107 give nickname plus phone, 108 and 109
     * give email, and any other type gives the account's own type number as text. A null account
     * gives "".
     */
    public String getAccountKey(AccountInfo account) {
        String str = "";
        if (account == null)
            return str;
        switch (loginType.type) {
            case 104:
            case 106:
            case 107:
                str = account.nickname + account.phone;
                break;
            case 108:
            case 109:
                str = account.email;
                break;
            default:
                str = account.loginType.type + "";
        }
        return str;
    }

    public HttpMsg buildSaveUserInfoRequest(AccountInfo accountInfo) {
        // Only flagged types store the third-party head in preferences, under "third_reg_head",
        // through both the editor and the cache. The caller sends the returned request.
        if (accountInfo.loginType.flag) {
            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
            String thirdRegHead = accountInfo.thirdPartyHead;
            prefs.editor.putString("third_reg_head", thirdRegHead);
            prefs.put("third_reg_head", (Object) thirdRegHead);
        }
        return new SaveUserInfoRequest(accountInfo, false, new SaveUserInfoCallback(this, accountInfo));
    }

    /**
     * The callback is cleared after delivering 1, so any later result from this flow no longer
     * reaches it.
     */
    public void onLoginComplete(AccountInfo info) {
        LogHelper.d("b.a.j0.k.a", "onLoginComplete loginType = " + (loginType == null ? "null" : Integer.valueOf(loginType.type)));
        if (callback != null) {
            callback.onResult(1, info);
            callback = null;
        }
    }

    /**
     * The current account is read before anything is cleared because its login type picks the
     * runner whose init is called afterwards.
     */
    public static void logout(final Context context) {
        AccountInfo info = UserSession.AccountManagerHolder.getAccount();
        LoginConfig.credentialStore.setLoginJson("");
        LoginConfig.credentialStore.clear();
        // The visitor session ends with the account, so the next visitor sign-in asks for a new one.
        VisitorLoginManager.instance.clearVisitorLogin();
        LoginHandler flow = AppHelper.createLoginRunner(info.loginType.type);
        if(flow != null){
            flow.init(context);
        }
    }

    public void checkLoginAsync(final AccountInfo account, final ResultCallback callback) {
        // A null account or callback returns without calling back. Types outside 104, 106, 107,
        // 108 and 109 also return silently.
        if (account == null || callback == null)
            return;
        final String accountKey;
        switch (loginType.type) {
            case 104:
            case 106:
            case 107:
                AppHelper.stripLeadingZero(account);
                // The phone as the sign-in sends it: country code and number.
                accountKey = account.countryCode + account.phone;
                break;
            case 108:
            case 109:
                accountKey = account.email;
                break;
            default:
                return;
        }

        executor.execute(new Runnable() {
            public void run() {
                if (ConfigHolder.enabled && LoginConfig.credentialStore.needsRefresh(true))
                    LoginConfig.credentialStore.refresh();
                initLoginHost();
                GraphRawObject graphRawObject = null;
                // Stays -1 when no credentials are stored or the lookup returns nothing, and the
                // callback then gets -1.
                int result = -1;
                try {
                    LoginConfig.AppCredentials appCredentials = LoginConfig.credentialStore.getCredentials();
                    if (appCredentials != null)
                        graphRawObject = LoginRequestManager.getInstance().fetchObjectMinimal(appCredentials.appId, appCredentials.appSecret, accountKey, LoginConfig.getDeviceId(), LoginConfig.getSignature());
                    if (graphRawObject != null)
                        result = graphRawObject.getRet();
                    // Any request that went through a non-default host is logged with the message
                    // "Access ok".
                    if (LoginHostConfig.currentHost != LoginHostConfig.defaultHost)
                        logLoginError(account, false, new IOException("Access ok"));
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                    LogHelper.d("b.a.j0.k.a", "Check Result : " + result + ", Raw : " + graphRawObject + ", Account : " + accountKey);
                    // A non-zero SDK code replaces the result. The early return keeps
                    // notifyCallback from also firing, so the callback is called exactly once.
                    if (e.getExceptionRet() != 0) {
                        result = e.getExceptionRet();
                    }
                    LoginConfig.credentialStore.clear();
                    logLoginError(account, false, e);
                    callback.onResult(result, null);
                    return;
                }
                LogHelper.d("b.a.j0.k.a", "Check Result : " + result + ", Raw : " + graphRawObject + ", Account : " + accountKey);
                notifyCallback(result, callback);
            }
        });
    }

    /**
     * Delegates to AppHelper to build the runner for the given type code.
     */
    public static LoginFlow getFlow(int loginType){
        return AppHelper.createLoginRunner(loginType);
    }

    public static void submitCmLogin(final AccountInfo account, ResultCallback callback) {
        HttpMsg msg = new SubmitLoginRequest(account, callback);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback callback, boolean needNotifyWait) {
        if (loginType.flag)
            startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(deviceInfo))
            deviceInfo = SessionManager.INSTANCE.getVisitorPwd();
    }

    public void fetchUserInfo(AccountInfo accountInfo, GraphRawObject objRawData) {
        // A running session check is stopped before the new account's info is requested.
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            SessionUtil sessionUtil = SessionManager.INSTANCE.listener;
            if (sessionUtil != null)
                sessionUtil.stopSessionCheck();
        }
        HttpMsg msg = new CmLoginRequest(accountInfo, false, new CmLoginCallback(this, accountInfo));
        HttpManager.getInstance().send(msg);
    }

    public abstract void doLogin(AccountInfo accountInfo);

    /**
     * ret starts as retCode and is sent to the report as is when rawResult is null or getRet
     * throws. Once getRet succeeds, ret holds the server value.
     */
    public void handleLoginResponse(GraphRawObject rawResult, int type, int retCode, AccountInfo account, String con_info) {
        int ret = retCode;
        if (LoginHostConfig.currentHost != LoginHostConfig.defaultHost)
            logLoginError(account, false, new IOException("access ok"));
        int loginTypeCode = AccountInfo.getLoginTypeCode(account);
        if (rawResult != null) {
            try {
                ret = rawResult.getRet();
                LogHelper.d("b.a.j0.k.a", "login result :  "  + ret + ", Account : " + getAccountKey(account));
                GraphProxyLogin graphProxyLogin = rawResult.getData().cast(GraphProxyLogin.class);
                String str = graphProxyLogin.getCaptcha();
                // The captcha is saved for this type before ret is checked, so it is stored on
                // failure as well.
                LoginConfig.credentialStore.saveCaptcha(str, type);
                if (ret != 1) {
                    reportLoginEvent(ret, loginTypeCode, System.currentTimeMillis() - loginStartTime, con_info, 1);
                    onLoginResult(ret, rawResult);
                } else {
                    String ssoToken = graphProxyLogin.getSsoToken();
                    account.innerToken = ssoToken;
                    String accessToken = graphProxyLogin.getAccessToken();
                    account.accessToken = accessToken;
                    LogHelper.d("b.a.j0.k.a", "login tokens received, sso_token set : " + (ssoToken != null) + ", access_token set : " + (accessToken != null));
                    // If a put fails, the error is logged and the partly filled object is still
                    // saved as the login JSON.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sid", graphProxyLogin.getSid());
                        jsonObject.put("sso_token", ssoToken);
                        jsonObject.put("access_token", accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogHelper.d("b.a.j0.k.a", "login info parse error : " + e.getMessage());
                    }
                    LogHelper.d("b.a.j0.k.a", "login json keys : " + jsonObject.length());
                    LoginConfig.credentialStore.setLoginJson(jsonObject.toString());
                    // When the store has no login JSON, kid 2 is reported and onLoginResult gets
                    // ret 1. Because 1 is not 4051, the store is then cleared.
                    if (LoginConfig.credentialStore.getLoginJson() != null) {
                        reportLoginEvent(ret, loginTypeCode, System.currentTimeMillis() - loginStartTime, con_info, 1);
                        fetchUserInfo(account, rawResult);
                    } else {
                        reportLoginEvent(2, loginTypeCode, System.currentTimeMillis() - loginStartTime, con_info, 1);
                        onLoginResult(ret, rawResult);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportLoginEvent(ret, loginTypeCode, System.currentTimeMillis() - loginStartTime, con_info, 1);
                onLoginResult(ret, rawResult);
                logLoginError(account, false, e);
            }
        } else {
            reportLoginEvent(ret, loginTypeCode, System.currentTimeMillis() - loginStartTime, con_info, 1);
            onLoginResult(ret, rawResult);
        }
    }

    /**
     * The host list loads only once. The remote value is split on '&', so "a&b" gives two hosts.
     */
    public void initLoginHost() {
        if(LoginHostConfig.hostList == null){
            int testVersion = 2;
            LoginHostConfig.hostList = AppUtils.getRemoteConfigString("skip", "login_host_ip", "203.0.113.10").split("&");
        }
    }

    public void login(final AccountInfo accountInfo) {
        // Overwrites the shared start time and stamps this flow's type onto the account before any
        // step is reported.
        loginStartTime = System.currentTimeMillis();
        accountInfo.loginType = this.loginType;
        if (this.loginType.flag)
            reportLoginEvent(1, AccountInfo.getLoginTypeCode(accountInfo), System.currentTimeMillis() - startTime, "", 0);
        if (callback != null)
            callback.onResult(3, null);
        // The actual request leaves the caller's thread here.
        executor.execute(new LoginCheckTask(this, accountInfo));
    }

    /**
     * With keyOnly true, only the account key is logged. With false, the message, the cause
     * and the current stack are added. An UnknownHostException cause also counts a DNS failure and
     * adds the DNS servers. '&' is removed from the message text.
     */
    public void logLoginError(AccountInfo accountInfo, boolean keyOnly, Exception exception) {
        if (accountInfo == null)
            return;
        String msg = "";
        String dns = "";
        try {
            if (!keyOnly && exception.getMessage() != null)
                msg = exception.getMessage().replaceAll("&", "");
            if (!keyOnly && exception.getCause() != null) {
                msg = msg + "  " + exception.getCause().toString();
                msg = msg.replaceAll("&", "");
                if (exception.getCause() instanceof UnknownHostException) {
                    ++dnsFailureCount;
                    AppState.application.getApplicationContext();
                    dns = AppUtils.getDnsServers();
                }
            }
            LogHelper.d("b.a.j0.k.a", "Account : " + getAccountKey(accountInfo) + ", Error : " + msg + ", DNS :" + dns);
        } catch (Exception e) {
            LogHelper.d("b.a.j0.k.a", "Account : " + getAccountKey(accountInfo) + ", Error : " + msg);
        }
        // The stack logged is the caller's current one, not the exception's.
        if(!keyOnly)
            LogHelper.d("b.a.j0.k.a", Log.getStackTraceString(new Throwable()));
    }

    /**
     * Sends kewl_20003 at once. Callers use kid 1 for success and 2 for failure, kid2 for the
     * login type code and k_time for milliseconds since loginStartTime.
     */
    public static void reportSimpleEvent(int kid, int kid2, long kTime){
        final ReportEvent kewlReport = new KewlReport("kewl_20003");
        kewlReport.values.put("kid", Integer.valueOf(kid));
        kewlReport.values.put("kid2", Integer.valueOf(kid2));
        kewlReport.values.put("k_time", Long.valueOf(kTime));
        kewlReport.flush();
    }

    /**
     * Sends kewl_20004. The k_tstep value gives the step: 0 for start in login, 1 for the response
     * in handleLoginResponse, 2 for saving user info and 3 for the CM login.
     */
    public static void reportLoginEvent(int kid, int kid2, long kTime, String con, int kTStep) {
        CommonStrings.concatLogFields("kid : ", kid, ", kid2 : ", kid2, ", k_time : ")
                .append(kTime)
                .append(", con : ")
                .append(con)
                .append(", k_tstep : ")
                .append(kTStep)
                .toString();
        final HiveReport report = HiveReport.createHiveReport("kewl_20004");
        report.values.put("kid", kid);
        report.values.put("kid2", kid2);
        report.values.put("k_time", kTime);
        // A null con is sent as "".
        report.putSanitizedString("con", con == null ? "" : con);
        CommonStrings.putEventField(kTStep, report.values, "k_tstep", report);
    }

    @Override
    public void init(Context context) {

    }
}
