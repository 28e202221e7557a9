/*
 * Runs a Snapchat Kit login that uses PKCE and finishes through a lifecycle listener rather than
 * an activity result. startLogin saves the callback, registers a SnapchatLoginCallback, and builds
 * an authorization request with a random verifier and state. It opens that request in the Snapchat
 * app or, failing that, in a browser. When the listener fires, tryExistingSession may call login
 * with the access token held by the login client, or notifyLoginFailed reports failure to the
 * saved callback. doLogin sends the access token to the app server and passes the result to
 * handleLoginResponse under login type 113.
 */
package app.login.snapchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.di.ComponentLocator;
import app.di.RandomStrings;
import app.di.SnapKitComponent;
import app.kit.listener.ListenerRegistry;
import app.kit.listener.Listeners;
import app.login.flow.LoginFlow;
import app.live.errortoast.LoginConfig;
import app.recharge2.ParamEncoder;
import app.login.request2.LoginRequestManager;

import com.app.live.login.R;
import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.snapchat.kit.sdk.core.models.AuthorizationRequest;
import com.snapchat.kit.sdk.d;

import java.security.MessageDigest;
import java.util.List;

public class SnapchatLogin extends LoginFlow {
    public static void detachListener(SnapchatLogin snapchatLogin, Context context) {
        snapchatLogin.unregisterListener(context);
    }

    /**
     * Acts only when the check on the component from ComponentLocator returns true: it copies the
     * current account, sets this login type and the client's access token, and calls login.
     * Otherwise nothing happens and the callback is never called.
     */
    public final void tryExistingSession(Context context) {
        if (((d) ((SnapKitComponent) ComponentLocator.getComponent(context)).a()).c()) {
            String accessToken = ((d) ParamEncoder.getLoginClient(context)).l.getAccessToken();
            StringBuilder sb = new StringBuilder();
            sb.append("The user is logged in, accessToken: ");
            sb.append(accessToken);
            sb.toString();
            AccountInfo accountInfo = UserSession.instance.getCurrentAccount().clone();
            accountInfo.loginType = this.loginType;
            accountInfo.accessToken = accessToken;
            login(accountInfo);
        }
    }

    /**
     * Set by startLogin; unregisterListener removes it from the registry but leaves this field
     * set.
     */
    public Listeners.LifecycleListener listener;

    public SnapchatLogin() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(113);
    }

    @Override
    public void init(Context context) {
        d registration = (d) ParamEncoder.getLoginClient(context);
        registration.b();
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        String accessToken = accountInfo.accessToken;
        GraphRawObject object = null;
        // result stays -1 when there are no credentials or the server returns no object.
        int result = -1;
        try {
            LoginConfig.AppCredentials credentials = LoginConfig.CredentialStore.getCredentials();
            String appId, appKey;
            if (credentials != null) {
                Application application = AppState.application;
                LoginRequestManager loginRequestManager = LoginRequestManager.getInstance();
                appKey = credentials.appKey;
                appId = credentials.appId;
                String gps = LoginConfig.getGps();
                String tokenLogin = String.valueOf(LoginConfig.isTokenLogin());
                // The Snapchat access token is sent as the token, with an empty refresh code and a
                // fixed "219" string.
                object = loginRequestManager.fetchObjectFlagged(appKey, appId, accessToken, "", "219",
                        true, gps, tokenLogin, deviceInfo);
            }
            if (object != null)
                result = object.getRet();
        } catch (LiveLoginSdkException e) {
            // Unlike the LINE handler, this does not clear the stored credentials; it only takes
            // the exception's code and logs it.
            e.printStackTrace();
            result = e.getExceptionRet();
            logLoginError(accountInfo, false, e);
        }

        String errorMsg = "";
        handleLoginResponse(object, 113, result, accountInfo, errorMsg);
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback resultCallback,
                           boolean autoLogin) {
        // The callback is stored first, so notifyLoginFailed can reach it even if the launch below
        // fails.
        this.callback = resultCallback;
        Context context = activity.getApplicationContext();
        // A listener left from an earlier attempt is removed before the new one is registered, so
        // at most one listener of this instance is in the registry.
        if (listener != null) {
            unregisterListener(context);
        }
        listener = new SnapchatLoginCallback(this, context);
        Listeners registration = ParamEncoder.getListeners(context);
//    在连接过程中监听状态变化 加入监听器
        ((ListenerRegistry) registration).lifecycleListeners.put(listener, null);

        d kit = (d) ParamEncoder.getLoginClient(context);
//        登录完成后 需要重定向的地址
        if (TextUtils.isEmpty(kit.b)) {
            // An empty redirect value stops the login with an exception before any request is
            // built.
            throw new IllegalStateException("Redirect URL must be set!");
        } else {
            List<String> list = kit.c_3;
            // Scopes must be a non-empty list; a null or empty list throws below.
            if (list != null && !list.isEmpty()) {
                String clientId = kit.a;
                String redirectUri = kit.b;
                List<String> scopes = kit.c_3;
                // A new verifier and state are generated on every attempt.
                String codeVerifier = RandomStrings.generateBase64Token(32);
                String state = RandomStrings.generateBase64Token(32);
                // PKCE: the code challenge is the SHA-256 hash of the code verifier
                String codeChallenge;
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    instance.update(codeVerifier.getBytes("US-ASCII"));
                    // Flag 11 is Base64 URL_SAFE (8) plus NO_WRAP (2) plus NO_PADDING (1), which
                    // gives an unpadded URL-safe digest.
                    codeChallenge = Base64.encodeToString(instance.digest(), 11);
                } catch (Exception e) {
                    // If hashing or encoding fails, the verifier string itself is used as the
                    // challenge.
                    codeChallenge = codeVerifier;
                }
                // Scopes are joined with single spaces, so a list of a and b becomes "a b".
                AuthorizationRequest authorizationRequest = (new AuthorizationRequest())
                        .withResponseType("code")
                        .withClientId(clientId)
                        .withScope(TextUtils.join(" ", scopes))
                        .withRedirectUri(redirectUri)
                        .withCodeChallengeMethod("S256")
                        .withCodeVerifier(codeVerifier)
                        .withCodeChallenge(codeChallenge)
                        .withState(state);

                // The request is stored on the login client object before either launch path runs.
                kit.k = authorizationRequest;
                PackageManager packageManager = kit.d_3.getPackageManager();
                // The Snapchat app is tried for the first 3 attempts, then the web flow is used
                if (kit.n < 3) {
                    // The counter n rises only after a successful app launch. With n at 0, 1 or 2
                    // the app is tried, and from 3 on every attempt goes straight to the browser.
                    boolean launched = false;
                    boolean appSupported;
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.snapchat.android", 0);
                        PackageInfo packageInfo = packageManager.getPackageInfo("com.snapchat.android", 0);
                        // minimum supported Snapchat versionCode
                        appSupported = applicationInfo.enabled && packageInfo.versionCode >= 1729;
                    } catch (PackageManager.NameNotFoundException e) {
                        // If either lookup does not find the package, the app counts as
                        // unsupported.
                        appSupported = false;
                    }
                    if (appSupported) {
                        Context kitContext = kit.d_3;
                        Uri uri = authorizationRequest.toUri("snapchat://", "oauth2", kitContext.getPackageName(), null);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setPackage("com.snapchat.android");
                        // FLAG_ACTIVITY_NEW_TASK is required because the kit
                        // context is not necessarily an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity resolves, launched stays false and control falls through
                        // to the web flow.
                        if (intent.resolveActivity(packageManager) != null) {
                            kitContext.startActivity(intent);
                            launched = true;
                        }
                        if (launched) {
                            // After an app launch, the "authSnapchat" marker and an auth-start
                            // event are recorded, the counter rises, and the method returns before
                            // the web flow.
                            kit.j.a("authSnapchat");
                            kit.h.get().enqueue(kit.i.createAuthStartEvent());
                            kit.n = kit.n + 1;
                            return;
                        }
                    }
                }

                // Reached when the app is missing, too old, disabled or unresolvable, or when the
                // counter has reached 3.
                Uri webUri = authorizationRequest.toUri("https://accounts.snapchat.com/accounts", "/oauth2/auth", null, "snapkit_web");
                // The "authWeb" marker is recorded before the browser launch is attempted, so it
                // is set even if that launch fails.
                kit.j.a("authWeb");
                Context kitContext = kit.d_3;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", webUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    kitContext.startActivity(intent);
                } catch (Exception e) {
                    unregisterListener(context);
                    notifyLoginFailed(this);
                    return;
                }
                kit.h.get().enqueue(kit.i.createAuthStartEvent());

                return;
            } else {
                throw new IllegalStateException("Valid scopes must be set");
            }
        }

    }

    /**
     * Left empty because both launches use startActivity, not startActivityForResult; the outcome
     * arrives through the registered lifecycle listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Removes whatever listener the field holds from the registry obtained for this context.
     */
    public final void unregisterListener(Context context) {
        Listeners registration = ParamEncoder.getListeners(context);
        ((ListenerRegistry) registration).lifecycleListeners.remove(listener);
    }

    /**
     * Reports failure with result code 2 and the log_failed text, the same signal the LINE handler
     * uses. A null callback means nothing is reported.
     */
    public static void notifyLoginFailed(SnapchatLogin snapchatLogin) {
        ResultCallback resultCallback = snapchatLogin.callback;
        if (resultCallback != null) {
            resultCallback.onResult(2, AppState.application.getResources().getString(R.string.log_failed));
        }
    }
}
