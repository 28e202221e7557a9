/*
 * Bridges the app's Facebook login handler to a ResultCallback. Callers set resultCallback, call
 * loginWithMode to register a LoginCallback that turns SDK outcomes into result codes and
 * analytics events, then call login to start the SDK login, as FacebookLoginRunner does.
 * handleActivityResult passes the returning activity result to the handler's CallbackManager.
 * sdkStatus and requestStatus are shared with LoginTimeoutTask, which runs later on the IO handler
 * and reads them while holding the lock on resultCallback.
 */
package app.login.facebook;

import android.app.Activity;
import android.content.Intent;

import app.context.AppState;
import app.live.errortoast.LoginSdkHolder;
import app.login.flow.LoginFlow;
import app.net.callback.ResultCallback;
import app.social.facebook.FacebookLoginHandler;
import app.util.ThreadHandlers;
import app.log2.CommonStrings;

import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.facebook.CallbackManager;

public class FacebookLoginHelper {
    /**
     * Starts at 0 and onLoginSuccess sets it to 1. For both status fields, 1 counts as success for
     * onLoginSuccess and LoginTimeoutTask, and 2 makes onLoginSuccess report failure.
     */
    public int sdkStatus;
    public int requestStatus;
    /**
     * Must be set before SDK events arrive, because onLoginSuccess skips all reporting when it is
     * null. The same object is the lock shared with LoginTimeoutTask.
     */
    public ResultCallback resultCallback = null;

    public FacebookLoginHelper() {
        this.sdkStatus = 0;
        this.requestStatus = 0;
    }

    public void login(Activity activity) {
        ((FacebookLoginHandler) LoginSdkHolder.facebookHandler).logInWithFacebook(activity, true);
    }

    /**
     * Forwards the result once, then clears the handler's callbackManager, so a repeated result is
     * dropped unless that field is set again.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookLoginHandler handler = (FacebookLoginHandler) LoginSdkHolder.facebookHandler;
        CallbackManager callbackManager = handler.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            handler.callbackManager = null;
        }
    }

    public void loginWithMode(boolean loginWithNetwork) {
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginSuccess(SnsAccountBO snsAccountBO, AccountInfo accountInfo) {
                // Stored for LoginFlow before the null check, so it is kept even when nobody is
                // listening.
                LoginFlow.pendingSnsAccount = snsAccountBO;

                if (resultCallback != null) {
                    synchronized (resultCallback) {
                        sdkStatus = 1;
                    }

                    // With sdkStatus just set to 1, a requestStatus of 2 gives the failure code
                    // "00001 5" and any other value reports success with accountInfo, unless
                    // another thread changed sdkStatus after the lock was released.
                    if (sdkStatus == 2 || requestStatus == 2) {
                        resultCallback.onResult(2, "00001 5");
                        AppState.onEvent(500, 2, "00001 5");
                    } else if (sdkStatus == 1) {
                        resultCallback.onResult(1, accountInfo);
                    } else if (sdkStatus == 0 || requestStatus == 0) {
                        // Still waiting: check again later and report a timeout if nothing arrived.
                        ThreadHandlers.getIoHandler().postDelayed(new LoginTimeoutTask(FacebookLoginHelper.this), 5000);
                    }
                }
            }

            @Override
            public void onLoginEvent(int i, Object obj) {
                String str = "";

                // Code 1 is a failure carrying obj, 2 a success with no account, 3 a cancel and 4
                // an error; any other code is ignored.
                if (i == 1) {

                    if (FacebookLoginHelper.this.resultCallback != null) {
                        FacebookLoginHelper.this.resultCallback.onResult(2, obj);
                    }
                    AppState.onEvent(500, 2, "GraphRequest return null");
                    FacebookLoginHelper.this.reset();
                } else if (i == 2) {

                    if (FacebookLoginHelper.this.resultCallback != null) {
                        FacebookLoginHelper.this.resultCallback.onResult(1, null);
                    }
                } else if (i == 3) {
                    // A cancel is reported as status 2 with "00001 3 onCancel" in network mode,
                    // but as status 5 with "00001 1 onCancel" otherwise.
                    if (loginWithNetwork) {
                        FacebookLoginHelper.this.resultCallback.onResult(2, "00001 3 onCancel");
                        AppState.onEvent(500, 2, "00001 3 onCancel");
                    } else {
                        FacebookLoginHelper.this.resultCallback.onResult(5, "00001 1 onCancel");
                        AppState.onEvent(500, 2, "00001 1 onCancel");
                    }
                } else if (i == 4) {
                    StringBuilder sb;
                    // Both modes report status 2 and differ only in prefix. For example, an obj
                    // whose toString is "timeout" gives "00001 4 timeout" in network mode and
                    // "00001 2 timeout" otherwise, and a null obj leaves the bare prefix.
                    if (loginWithNetwork) {
                        sb = CommonStrings.startBuilder("00001 4 ");
                        sb.append(obj != null ? obj.toString() : str);
                        String sb2 = sb.toString();
                        FacebookLoginHelper.this.resultCallback.onResult(2, sb2);
                        AppState.onEvent(500, 2, sb2);
                    } else {
                        sb = CommonStrings.startBuilder("00001 2 ");
                        if (obj != null) {
                            str = obj.toString();
                        }
                        sb.append(str);
                        String sb4 = sb.toString();
                        FacebookLoginHelper.this.resultCallback.onResult(2, sb4);
                        AppState.onEvent(500, 2, sb4);
                    }
                }
            }
        };

        ((FacebookLoginHandler) LoginSdkHolder.facebookHandler).prepareLoginCallback(loginWithNetwork, callback);
    }

    public void reset() {

    }

    /**
     * The callback handed to FacebookLoginHandler.prepareLoginCallback receives either
     * onLoginSuccess with the SNS account and account info, or onLoginEvent with one of the codes
     * handled in loginWithMode.
     */
    public interface LoginCallback {
        void onLoginSuccess(SnsAccountBO snsAccountBO, AccountInfo accountInfo);

        void onLoginEvent(int i, Object obj);
    }
}
