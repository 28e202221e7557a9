/*
 * Base activity for third-party logins. startThirdPartyLogin reuses or replaces the LoginFlow for
 * the requested type, shows loading, and starts the flow with a clone of the session account and
 * loginCallback. ThirdLoginCallback reaches the activity through a weak reference and turns result
 * states into messages for handler. State 1 means success, state 3 shows loading again, state 4 is
 * ignored, and any other state is a failure. On success the handler records the login and
 * navigates on. On failure it shows an error toast with a feedback action. canLogin stops a second
 * start until a result or onResume re-enables it.
 */
package com.app.user.login.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;
import app.api.UserSession;
import app.login.flow.LoginFlow;
import app.login.instagram.InstagramOAuth.LoginStateListener;
import app.net.callback.ResultCallback;
import app.share.SupportHelper;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.ToastManager;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
abstract public class AbstractThirdLoginAct extends LoginBaseAct {

    /**
     * Re-entry guard. Cleared when a login starts, then set back by callback states other than 3
     * and 4, and by onResume.
     */
    public boolean canLogin = true;

    public boolean busy;

    /**
     * Current flow. Kept between calls for the same type and swapped out when the type changes.
     */
    public LoginFlow thirdLoginHelper;

    public void startThirdPartyLogin(int thirdType, boolean autoLoginRetry) {
        if (!canLogin) {
            return;
        }
        canLogin = false;
        // When a different type is requested, init(this) is called on the old flow before it is
        // dropped and a new one is fetched.
        if (thirdLoginHelper != null && thirdLoginHelper.loginType.type != thirdType) {
            thirdLoginHelper.init(this);
            thirdLoginHelper = null;
        }
        if (thirdLoginHelper == null) {
            thirdLoginHelper = LoginFlow.getFlow(thirdType);
        }
        showLoadingMessage();
        // Works on the clone returned by getAccount().clone() rather than on the session object
        // itself.
        thirdLoginHelper.startLogin(this, UserSession.instance.getAccount().clone(), loginCallback, autoLoginRetry);
        // Only type 105 registers a state listener, and both of its callbacks are empty.
        if (thirdType == 105) {
            thirdLoginHelper.onStateChanged(new LoginStateListener() {
                @Override
                public void onProcessStart() {
                }

                @Override
                public void onProcessEnd() {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only after a flow has been created.
        if (null != thirdLoginHelper) {
            thirdLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ResultCallback loginCallback = new ThirdLoginCallback(this);

    public static class ThirdLoginCallback implements ResultCallback {
        public WeakReference<AbstractThirdLoginAct> activityRef;

        public ThirdLoginCallback(AbstractThirdLoginAct activity) {
            this.activityRef = new WeakReference<AbstractThirdLoginAct>(activity);
        }

        @Override
        public void onResult(int state, final Object param) {
            // Results that arrive after the activity was collected, is finishing or is destroyed
            // are dropped silently.
            if (activityRef == null) {
                return;
            }
            final AbstractThirdLoginAct activity = activityRef.get();
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Handler handler = activity.handler;
            if (state == 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showLoadingMessage();
                    }
                });
            } else if (state == 1) {
                activity.canLogin = true;
                Message msg = handler.obtainMessage(1);
                msg.obj = param;
                handler.sendMessage(msg);
            } else if (state != 4) {
                activity.canLogin = true;
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = param;
                handler.sendMessage(msg);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive while the activity is closing are ignored, so no navigation or
            // toast happens then.
            if (msg == null || isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    dismissTip();
                    // Message 1 casts obj to AccountInfo, so a success param of any other type
                    // throws ClassCastException.
                    LoginEventHandler.onLoginComplete((AccountInfo) msg.obj);
                    navigateToMain(AbstractThirdLoginAct.this);
                    break;
                case 2:
                    dismissTip();
                    notifyResult(AbstractThirdLoginAct.this, msg.obj);
                    onLoginFailure();
                    break;
                default:
                    break;
            }
        }
    };

    public static void navigateToMain(AbstractThirdLoginAct activity) {
        LoginNavigator.navigateAfterLogin(activity, activity.loginFrom);
    }

    public static void notifyResult(AbstractThirdLoginAct activity, Object obj) {
        activity.showLoginError(obj);
    }

    /**
     * Builds an error label and a description from the result type. An Exception gives the label
     * "exception" and its toString. An Integer or String gives its text for both, so Integer 7
     * gives "7". A GraphRawObject gives "00002 " followed by its ret. Null or any other type
     * leaves the label empty, which shows as "00000".
     */
    public final void showLoginError(Object obj) {
        String errLabel = "";
        String loginErrDesc = "";
        if (obj != null && obj instanceof Exception) {
            errLabel = "exception";
            loginErrDesc =  obj.toString();
        }
        if (obj != null && obj instanceof Integer) {
            errLabel = obj.toString();
            loginErrDesc =  errLabel;
        }
        if (obj != null && obj instanceof String) {
            errLabel =  obj.toString();
            loginErrDesc =  errLabel;
        }
        if (obj != null && obj instanceof GraphRawObject) {
            try {
                errLabel =  "00002 "+ ((GraphRawObject) obj).getRet(); // 00002: error code returned by the login SDK
                loginErrDesc = errLabel;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SpannableStringBuilder text = ToastManager.buildErrorMessage(TextUtils.isEmpty(errLabel) ? "00000" : errLabel, getString(R.string.log_failed));
        final String errorDesc = loginErrDesc;
        // The toast lasts 5000 ms. Tapping it sends feedback carrying the description built above.
        ToastManager.getInstance().show(this, text, 5000L, new View.OnClickListener() {
            @Override
            public void onClick(View clk) {
                SupportHelper.sendFeedbackSafe(AbstractThirdLoginAct.this, 1, errorDesc);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables login whenever the activity resumes, even if no result was delivered for the
        // last attempt.
        canLogin = true;
    }

}
