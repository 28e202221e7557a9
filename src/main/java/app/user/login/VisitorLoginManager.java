/*
 * Runs the visitor login as a LoginFlow of login type 301. The constructor restores a session from
 * the raw info saved in ConfigManager. startVisitorLogin otherwise sends a DeviceLoginRequest with
 * the stored visitor password. The reply is handled on the UI thread: a string that yields
 * AccountInfo and a non-empty token is saved and becomes visitorSession, then notifyCallback
 * reports to the pending callback once and clears it. loginInProgress keeps at most one request in
 * flight.
 */
package app.user.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.api.SessionManager;
import b.a.a.config.ConfigManager;
import app.hostcheck.AppHelper;
import app.live.errortoast.LoginConfig;
import app.log2.CommonStrings;
import app.login.flow.LoginFlow;
import app.login.request.DeviceLoginRequest;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLoginManager extends LoginFlow {
    public static VisitorLoginManager instance = new VisitorLoginManager();
    public AtomicBoolean loginInProgress;
    /**
     * Counts as logged in only when isVisitorLoggedIn accepts it; null means no usable session.
     */
    public VisitorSession visitorSession;

    public static class VisitorSession {
        public int type;
        public Object accountInfo;
        public String token;
        public String accessToken;
    }

    /** Holds the login screen now showing; the screen clears it when it is destroyed. */
    public static class LoginTracker {
        public static Activity currentInstance;
    }

    /**
     * A saved session is restored only when the raw info yields AccountInfo and a non-empty token;
     * type is fixed to 1 to pass isVisitorLoggedIn.
     */
    public VisitorLoginManager() {
        this.visitorSession = null;
        this.loginInProgress = new AtomicBoolean(false);
        this.loginType.flag = false;
        this.loginType.type = 301;

        String infoStr = ConfigManager.getInstance().getString("visitor_login_info_raw", "");
        AccountInfo accountInfo = AccountInfo.parseFromResponse(infoStr, 1);
        String token = SessionManager.INSTANCE.parseToken(infoStr);
        String accessToken = SessionManager.INSTANCE.parseAccessToken(infoStr);
        if(accountInfo != null) {
            accountInfo.loginType = new ILoginRunner.LOGIN_TYPE(301);
        }
        if(accountInfo != null && !TextUtils.isEmpty(token)) {
            this.visitorSession = new VisitorSession();
            this.visitorSession.type = 1;
            this.visitorSession.accountInfo = accountInfo;
            this.visitorSession.token = token;
            this.visitorSession.accessToken = accessToken;
        }
    }

    /**
     * Static hop used by the request callback to reach notifyCallback on the given manager.
     */
    public static void dispatchResult(VisitorLoginManager manager, int resultCode, Object data) {
        manager.notifyCallback(resultCode, data);
    }

    /**
     * Runs on BackgroundExecutor, so isVisitorLoggedIn may still return true until the task runs.
     */
    public void clearVisitorLogin() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().setString("visitor_login_info_raw", "");
                visitorSession = null;
            }
        });
    }

    /**
     * Example: a session with type 1, an AccountInfo and token "x" passes; a null or empty token
     * fails even with valid account info.
     */
    public final boolean isVisitorLoggedIn() {
        if(this.visitorSession == null ||
            this.visitorSession.type != 1 ||
            this.visitorSession.accountInfo == null ||
            !(this.visitorSession.accountInfo instanceof AccountInfo) ||
            TextUtils.isEmpty(this.visitorSession.token)) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty password is ignored; otherwise it goes to deviceInfo and to SessionManager,
     * which startVisitorLogin reads from.
     */
    public void savePassword(String password) {
        if(!TextUtils.isEmpty(password)) {
            this.deviceInfo = password;
            CommonStrings.concatThree(CommonStrings.concatStrings("Edit setPwd = "), this.deviceInfo, "zzww");
            SessionManager.INSTANCE.setVisitorPwd(this.deviceInfo);
        }
    }

    /**
     * A valid session is reported at once with its stored type and account, and no request is
     * sent.
     */
    @Override
    public void doLogin(AccountInfo accountInfo) {
        if(isVisitorLoggedIn()) {
            notifyCallback(this.visitorSession.type, this.visitorSession.accountInfo);
        } else {
            startVisitorLogin();
        }
    }

    public void startVisitorLogin() {
        if(isVisitorLoggedIn()) {
            return;
        }

        // compareAndSet lets exactly one caller through until the UI-thread handler resets the
        // flag.
        if(loginInProgress.compareAndSet(false, true) == false) {
            return;
        }

        // Cleared before sending, so isVisitorLoggedIn is false while the request is in flight.
        visitorSession = null;

        CommonStrings.concatStrings("startVisitorLogin: ").append(SessionManager.INSTANCE.getVisitorPwd()).toString();

        String pwd = SessionManager.INSTANCE.getVisitorPwd();
        final ResultCallback callback = new ResultCallback () {
            @Override
            public void onResult(final int resultCode, final Object data) {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    public void run() {
                        if(resultCode == 1) {
                            if(data instanceof String) {
                                String infoStr = (String) data;
                                AccountInfo accountInfo = AccountInfo.parseFromResponse(infoStr,3);
                                String token = SessionManager.INSTANCE.parseToken(infoStr);
                                String accessToken = SessionManager.INSTANCE.parseAccessToken(infoStr);
                                // Nothing is stored on a failed parse or empty token, and the
                                // result is still dispatched below.
                                if(accountInfo != null && !TextUtils.isEmpty(token)) {
                                    ConfigManager.getInstance().setString("visitor_login_info_raw", infoStr);
                                    visitorSession = new VisitorSession();
                                    visitorSession.type = resultCode;
                                    visitorSession.accountInfo = accountInfo;
                                    visitorSession.token = token;
                                    visitorSession.accessToken = accessToken;
                                }
                            }
                        }
                        dispatchResult(VisitorLoginManager.this, resultCode, data);
                        // Reset only after dispatch, so a new login can start from inside no
                        // callback triggered by this result.
                        loginInProgress.set(false);
                    }
                });

            }
        };

        DeviceLoginRequest deviceLoginRequest = new DeviceLoginRequest( pwd, callback);
        HttpManager.getInstance().send(deviceLoginRequest);
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback callback, boolean isSkipAnimation) {
        super.startLogin(activity, accountInfo, callback, isSkipAnimation);
        // Set before login(accountInfo), so any result produced during that call finds the
        // callback.
        this.callback = callback;
        this.login(accountInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * A null callback makes this a no-op, which also covers a second notification after the first
     * cleared it.
     */
    public final void notifyCallback(int resultCode, Object data) {
        if(this.callback == null) {
            return;
        }
        if(isVisitorLoggedIn()) {
            // On success, the token is installed and the account goes to onLoginComplete; this
            // branch does not call callback.onResult itself.
            SessionManager.INSTANCE.setToken(visitorSession.token);
            onLoginComplete((AccountInfo)this.visitorSession.accountInfo);
            JSONObject loginJson = new JSONObject();
            try {
                // sid and sso_token are stored empty; only access_token carries a value.
                loginJson.put("sid", "");
                loginJson.put("sso_token", "");
                loginJson.put("access_token", visitorSession.accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.d("b.a.j0.k.a", "saveAccountInfo error : " + e.getMessage());
            }
            LogHelper.d("b.a.j0.k.a", "saveAccountInfo loginJson : " + loginJson.names());
            String credential = loginJson.toString();
            LoginConfig.credentialStore.save(credential);
            AppHelper.reportRegScc((AccountInfo)this.visitorSession.accountInfo);
            LoginFlow.reportLoginEvent(1, 20, System.currentTimeMillis() - LoginFlow.loginStartTime, "",1);
        } else {
            // On failure, the callback receives DeviceLoginRequest.parseStatus(data) instead of
            // the raw data, and the same status is reported.
            this.callback.onResult(resultCode, DeviceLoginRequest.parseStatus(data));
            LoginFlow.reportLoginEvent(DeviceLoginRequest.parseStatus(data), 20, System.currentTimeMillis() - LoginFlow.loginStartTime, "", 1);
        }
        // Cleared so each startLogin receives at most one notification.
        this.callback = null;
    }
}
