/*
 * Runs phone-number sign-in, registration, code sign-in and related account requests against
 * LoginRequestManager. A runner's PHONE_TYPE decides its login type code and which request doLogin
 * sends. doLogin builds the number as country code plus phone, reads the result code from the
 * response or from a LiveLoginSdkException, and passes both to handleLoginResponse. The static
 * helpers run the same steps on the shared executor for a single request and report to the
 * caller's callback. Every path reads app credentials from LoginConfig.credentialStore, refreshes
 * them first in debug builds when needsRefresh(true) says so, and clears them when the SDK throws.
 */
package com.app.live.login.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import app.core.CountryUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs2.ConfigHolder;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.LoginConfig;
import app.login.request2.LoginRequestManager;
import app.api.UserSession;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;

public class PhoneLoginRunner extends LoginFlow {
    /**
     * Selects both the login type code set in the constructor and the request branch taken in
     * doLogin.
     */
    public static enum PHONE_TYPE {LOGIN, REGISTER,VERIFICATION_CODE}

    public PHONE_TYPE phoneType = null;
    /**
     * Read only in fetchUserInfo: while it is false, a VERIFICATION_CODE runner reports result 1
     * with the account instead of fetching user info.
     */
    public boolean codeRequested = false;

    public PhoneLoginRunner(PHONE_TYPE phoneType) {
        loginType.flag = false;
        this.phoneType = phoneType;
        // REGISTER gets code 106 and LOGIN gets 104; VERIFICATION_CODE, and also a null phoneType,
        // fall to 107.
        if (this.phoneType == PHONE_TYPE.REGISTER) {
            loginType = new ILoginRunner.LOGIN_TYPE(106);
        } else if (this.phoneType == PHONE_TYPE.LOGIN) {
            loginType = new ILoginRunner.LOGIN_TYPE(104);
        }else{
            loginType = new ILoginRunner.LOGIN_TYPE(107);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback callback, boolean isKeepLogin) {
        super.startLogin(activity, accountInfo, callback, isKeepLogin);
        // The callback is stored after super.startLogin and before login runs, because
        // fetchUserInfo calls it directly.
        this.callback = callback;
        login(accountInfo);
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {

        // A null account returns before any request, so handleLoginResponse is not reached on this
        // path.
        if (accountInfo == null) {
            return;
        }

        // In debug builds, the stored credentials are refreshed before they are read whenever
        // needsRefresh(true) is true; each static helper repeats this guard.
        if (ConfigHolder.debugEnabled) {
            if (LoginConfig.credentialStore.needsRefresh(true)) {
                LoginConfig.credentialStore.refresh();
            }
        }

        AppHelper.stripLeadingZero(accountInfo);

        // The number is plain concatenation, done after stripLeadingZero: country code "91" and
        // phone "9876543210" give "919876543210".
        String mobile = accountInfo.countryCode + accountInfo.phone;
        String password = accountInfo.password;
        String refreshCode = accountInfo.refreshCode;
        // Tags the account with this runner's type before the request, so the response handling
        // sees it.
        accountInfo.loginType = this.loginType;

        GraphRawObject rawObject = null;
        if (phoneType == PHONE_TYPE.LOGIN) {
            // Stays -1 when there are no app credentials or the response is null; otherwise it
            // takes the response's ret, or the exception's ret when that is nonzero.
            int resultCode = -1;
            LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();

            try {
                if (appCredential != null) {
                    AppState.application.getApplicationContext();
                    // Password sign-in uses the regular app id and secret with the number,
                    // password and refresh code.
                    rawObject = LoginRequestManager.getInstance().fetchObjectTimed(appCredential.appId, appCredential.appSecret, mobile, password, refreshCode, LoginConfig.getChannel(), LoginConfig.getClientType());
                }
                if (rawObject != null) {
                    resultCode = rawObject.getRet();
                }

            } catch (LiveLoginSdkException e) {
                e.printStackTrace();
                if (e.getExceptionRet() != 0) {
                    resultCode = e.getExceptionRet();
                }

                logLoginDebug(mobile + " Login Result : " + resultCode);
                // An SDK failure clears the stored credentials and logs the error, but the code
                // still continues to handleLoginResponse with a null response.
                LoginConfig.credentialStore.clear();
                logLoginError(accountInfo, false, e);

            }

            logLoginDebug(mobile + " Login Result : " + resultCode + ", Raw : " + rawObject);

            // 0x68 is 104, the same number the constructor gives LOGIN; likewise 0x6a is 106 for
            // REGISTER and 0x6b is 107 for the code branch.
            handleLoginResponse(rawObject, 0x68, resultCode, accountInfo, mobile);
        } else if (phoneType == PHONE_TYPE.REGISTER) {
            int resultCode = -1;
            LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();

            String loginOrRegisterCode = accountInfo.loginOrRegisterCode;
            try {
                if (appCredential != null) {
                    Application application = AppState.application;
                    // Registration uses the separate registration id and secret, and sends the
                    // verification code together with the inherited deviceInfo.
                    rawObject = LoginRequestManager.getInstance().fetchObjectTimedExtended(
                            appCredential.regAppId,
                            appCredential.regAppSecret,
                            mobile, password, refreshCode,
                            loginOrRegisterCode,
                            LoginConfig.getChannel(), LoginConfig.getClientType(), deviceInfo);
                }
                if (rawObject != null) {
                    resultCode = rawObject.getRet();
                }

            } catch (LiveLoginSdkException e) {
                e.printStackTrace();
                if (e.getExceptionRet() != 0) {
                    resultCode = e.getExceptionRet();
                }
                LoginConfig.credentialStore.clear();
                logLoginDebug(mobile + " Register Result : " + resultCode + " " + PhoneLoginRunner.class.getSimpleName());
                logLoginError(accountInfo, false, e);
            }

            logLoginDebug(mobile + " Register Result : " + resultCode + " , Raw : " + rawObject);

            handleLoginResponse(rawObject, 0x6a, resultCode, accountInfo, mobile);
        } else {
            String loginOrRegisterCode = accountInfo.loginOrRegisterCode;
            int resultCode = -1;

            LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
            try {
                if (appCredential != null) {
                    AppState.application.getApplicationContext();
                    // Code sign-in sends the verification code where the password branch sends the
                    // password.
                    rawObject = LoginRequestManager.getInstance().fetchSignedObject(appCredential.appId, appCredential.appSecret, mobile, loginOrRegisterCode, refreshCode, LoginConfig.getChannel(), LoginConfig.getClientType());
                }

                if (rawObject != null) {
                    resultCode = rawObject.getRet();
                }
            } catch (LiveLoginSdkException e) {
                e.printStackTrace();
                if (e.getExceptionRet() != 0) {
                    resultCode = e.getExceptionRet();
                }
                LoginConfig.credentialStore.clear();
                logLoginDebug(mobile + " Verification Login Result : " + resultCode + " " + PhoneLoginRunner.class.getSimpleName());
                logLoginError(accountInfo, false, e);
            }

            logLoginDebug(mobile + " Verification Login Result : " + resultCode + " , Raw : " + rawObject);

            handleLoginResponse(rawObject, 0x6b, resultCode, accountInfo, mobile);
        }

    }

    @Override
    public void fetchUserInfo(AccountInfo accountInfo, GraphRawObject rawObject) {
        // For a code runner whose code has not been requested, the account itself is returned with
        // result 1; this relies on startLogin having set callback first.
        if (phoneType == PHONE_TYPE.VERIFICATION_CODE && !codeRequested) {
            this.callback.onResult(1, accountInfo);
        } else {
            super.fetchUserInfo(accountInfo, rawObject);
        }
    }

    /**
     * Both logLoginDebug and logLoginInfo write at debug level under the same tag.
     */
    public static void logLoginDebug(String debug) {
        LogHelper.d("b.a.j0.k.a", debug);
    }

    public static void loginBySdkType(final AccountInfo accountInfo,
                                      final int sdkType, final ResultCallback callback) {
        // Does nothing unless both the account and the callback are non-null; otherwise the
        // request runs on the shared executor and the callback is called from that thread.
        if (accountInfo != null && callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GraphRawObject rawResponse = null;
                    int resultCode = -1;
                    AppHelper.stripLeadingZero(accountInfo);
                    String mobile = accountInfo.countryCode + accountInfo.phone;
                    String loginOrRegisterCode = accountInfo.loginOrRegisterCode;
                    if (ConfigHolder.debugEnabled) {
                        if (LoginConfig.credentialStore.needsRefresh(true)) {
                            LoginConfig.credentialStore.refresh();
                        }
                    }
                    LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
                    // When no login credentials are stored, the session token is sent as the empty
                    // string.
                    String session = loginCredentials != null ? loginCredentials.sessionToken : "";
                    LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
                    try {
                        if (appCredential != null) {
                            AppState.application.getApplicationContext();
                            rawResponse = LoginRequestManager.getInstance().fetchObjectWithCount(
                                    appCredential.appId,
                                    appCredential.appSecret,
                                    session,
                                    loginOrRegisterCode,
                                    mobile, sdkType);
                        }

                        if (rawResponse != null) {
                            final Map<String, ? extends Object> rawObject = rawResponse.asMap();
                            Object retvalue = rawObject.get("ret");
                            // ret may arrive as a String such as "1", which is parsed, or as an
                            // Integer; any other type leaves the code at -1.
                            if (retvalue instanceof String) {
                                resultCode = Integer.parseInt((String)retvalue);
                            }
                            else if (retvalue instanceof Integer) {
                                resultCode = (Integer)retvalue;
                            }
                        }
                    } catch (LiveLoginSdkException e) {
                        e.printStackTrace();
                        if (e.getExceptionRet() != 0) {
                            resultCode = e.getExceptionRet();
                        }
                        LoginConfig.credentialStore.clear();
                    }
                    // Only code 1 is reported as 1; every other value, including -1 and exception
                    // codes, is reported as 2, along with the raw response, which may be null.
                    if (resultCode == 1) {
                        callback.onResult(1, rawResponse);
                    } else {
                        callback.onResult(2, rawResponse);
                    }
                }
            });
        }
    }

    /**
     * Follows the same steps as loginBySdkType, but sends the client type where that method sends
     * the SDK type, using fetchObjectSimple.
     */
    public static void loginAccount(final AccountInfo info, final ResultCallback callback) {
        if (info != null && callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GraphRawObject rawResponse = null;
                    int resultCode = -1;
                    AppHelper.stripLeadingZero(info);
                    String mobile = info.countryCode + info.phone;
                    String loginOrRegisterCode = info.loginOrRegisterCode;
                    if (ConfigHolder.debugEnabled) {
                        if (LoginConfig.credentialStore.needsRefresh(true)) {
                            LoginConfig.credentialStore.refresh();
                        }
                    }
                    LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
                    String session = loginCredentials != null ? loginCredentials.sessionToken : "";
                    LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
                    try {

                        if (appCredential != null) {
                            AppState.application.getApplicationContext();
                            rawResponse = LoginRequestManager.getInstance().fetchObjectSimple(
                                    appCredential.appId,
                                    appCredential.appSecret,
                                    session,
                                    loginOrRegisterCode,
                                    mobile,
                                    LoginConfig.getClientType());
                        }

                        if (rawResponse != null) {
                            final Map<String, ? extends Object> rawObject = rawResponse.asMap();
                            Object retvalue = rawObject.get("ret");
                            if (retvalue instanceof String) {
                                resultCode = Integer.parseInt((String)retvalue);
                            }
                            else if (retvalue instanceof Integer) {
                                resultCode = (Integer)retvalue;
                            }
                        }
                    } catch (LiveLoginSdkException e) {
                        e.printStackTrace();
                        if (e.getExceptionRet() != 0) {
                            resultCode = e.getExceptionRet();
                        }
                        LoginConfig.credentialStore.clear();
                    }
                    if (resultCode == 1) {
                        callback.onResult(1, rawResponse);
                    } else {
                        callback.onResult(2, rawResponse);
                    }
                }
            });
        }
    }

    /**
     * Unlike the other helpers, this passes the raw result code to the callback with no object, so
     * the caller sees -1 when no app credentials exist.
     */
    public static void resetPassword(final AccountInfo info,
                                     final ResultCallback callback) {
        if (info != null && callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GraphRawObject rawObject = null;
                    int resultCode = -1;
                    AppHelper.stripLeadingZero(info);
                    if (ConfigHolder.debugEnabled) {
                        if (LoginConfig.credentialStore.needsRefresh(true)) {
                            LoginConfig.credentialStore.refresh();
                        }
                    }
                    String mobile = info.countryCode + info.phone;
                    String password = info.password;
                    try {
                        LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
                        LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
                        String sessionToken = loginCredentials != null ? loginCredentials.sessionToken : "";
                        if (appCredential != null) {
                            Application application = AppState.application;
                            LoginRequestManager requestManager = LoginRequestManager.getInstance();
                            LoginConfig.getChannel();
                            rawObject = requestManager.fetchObjectWithListener(appCredential.appId, appCredential.appSecret, sessionToken,
                                    mobile, password, LoginConfig.getClientType());
                        }
                        if (rawObject != null) {
                            resultCode = rawObject.getRet();
                        }
                    } catch (LiveLoginSdkException e) {
                        e.printStackTrace();
                        // Logs the code as it stood when the exception was thrown; if the fetch
                        // itself threw, that value is -1.
                        logLoginInfo(mobile + " reset password result : " + resultCode);
                        if (e.getExceptionRet() != 0) {
                            resultCode = e.getExceptionRet();
                        }
                        LoginConfig.credentialStore.clear();
                    }
                    logLoginDebug(mobile + " reset password result : " + resultCode + ", raw : " + rawObject);

                    callback.onResult(resultCode, null);
                }
            });

        }

    }

    /**
     * Follows the same steps and the same 1-or-2 mapping as loginAccount, using fetchObjectBasic.
     */
    public static void bindAccount(final AccountInfo info, final ResultCallback callback) {
        if (info != null && callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GraphRawObject rawResponse = null;
                    int resultCode = -1;
                    AppHelper.stripLeadingZero(info);
                    String mobile = info.countryCode + info.phone;
                    String loginOrRegisterCode = info.loginOrRegisterCode;
                    if (ConfigHolder.debugEnabled) {
                        if (LoginConfig.credentialStore.needsRefresh(true)) {
                            LoginConfig.credentialStore.refresh();
                        }
                    }
                    LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
                    String session = loginCredentials != null ? loginCredentials.sessionToken : "";
                    LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
                    try {

                        if (appCredential != null) {
                            AppState.application.getApplicationContext();
                            rawResponse = LoginRequestManager.getInstance().fetchObjectBasic(
                                    appCredential.appId,
                                    appCredential.appSecret,
                                    session,
                                    loginOrRegisterCode,
                                    mobile,
                                    LoginConfig.getClientType());
                        }

                        if (rawResponse != null) {
                            final Map<String, ? extends Object> rawObject = rawResponse.asMap();
                            Object retvalue = rawObject.get("ret");
                            if (retvalue instanceof String) {
                                resultCode = Integer.parseInt((String)retvalue);
                            }
                            else if (retvalue instanceof Integer) {
                                resultCode = (Integer)retvalue;
                            }
                        }
                    } catch (LiveLoginSdkException e) {
                        e.printStackTrace();
                        if (e.getExceptionRet() != 0) {
                            resultCode = e.getExceptionRet();
                        }
                        LoginConfig.credentialStore.clear();
                    }
                    if (resultCode == 1) {
                        callback.onResult(1, rawResponse);
                    } else {
                        callback.onResult(2, rawResponse);
                    }
                }
            });
        }
    }

    /**
     * Sends the given type string with the number, the session, the device ISO code from
     * CountryUtil and the raw country code, and reads ret through getRet instead of the response
     * map.
     */
    public static void loginByType(final AccountInfo info, final String loginType, final ResultCallback callback) {
        if (info != null && callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AppHelper.stripLeadingZero(info);
                    String mobile = info.countryCode + info.phone;
                    if (ConfigHolder.debugEnabled) {
                        if (LoginConfig.credentialStore.needsRefresh(true)) {
                            LoginConfig.credentialStore.refresh();
                        }
                    }
                    LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
                    String session = loginCredentials != null ? loginCredentials.sessionToken : "";
                    LoginConfig.AppCredentials appCredential = LoginConfig.credentialStore.getAppCredentials();
                    String countryCode = info.countryCode;
                    String isoCode = CountryUtil.getIsoCode();
                    GraphRawObject rawObject = null;
                    int resultCode = -1;
                    try {
                        if (appCredential != null) {
                            AppState.application.getApplicationContext();
                            rawObject = (LoginRequestManager.getInstance()).fetchObjectWithOptions(
                                    appCredential.appId,
                                    appCredential.appSecret,
                                    loginType,
                                    mobile,
                                    session,
                                    isoCode,
                                    countryCode,
                                    LoginConfig.getClientType());
                        }
                        if (rawObject != null) {
                            resultCode = rawObject.getRet();
                        }
                    } catch (LiveLoginSdkException e) {
                        e.printStackTrace();
                        // The trace comes from a new Throwable, so it records the stack at this
                        // catch rather than the exception's own stack; the "result : -1" text is
                        // fixed.
                        AppState.onEvent(500, 1, "user id : " + UserSession.instance.getUserId() + ", mobile : " + mobile + ", type : " + loginType + ", exception ret : " + e.getExceptionRet() + ", exception : " + e.toString() + ", result : -1" + ", stack trace : " + Log.getStackTraceString(new Throwable()));
                        if (e.getExceptionRet() != 0) {
                            resultCode = e.getExceptionRet();
                        }
                        LoginConfig.credentialStore.clear();
                    }
                    // Reports 1 only for code 1, and 2 for everything else, together with the
                    // response, which may be null.
                    if (resultCode == 1) {
                        callback.onResult(1, rawObject);
                    } else {
                        callback.onResult(2, rawObject);
                    }
                }
            });
        }
    }

    public static void logLoginInfo(String info) {
        LogHelper.d("b.a.j0.k.a", info);
    }
}
