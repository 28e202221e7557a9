/*
 * Handles the result of an email verification login. Code 1 is success: it reports, saves the
 * email as the last login email, completes the login with the AccountInfo and opens the nickname
 * editor. Code 2 is failure: on the main handler it dismisses the tip, picks an error toast from
 * the server ret value and tracks the login service. Any other code does nothing.
 */
package app.user.login.callback;

import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;
import app.user.profile.login.LoginEventHandler;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.EmailVerifyAct;
import com.app.user.login.view.activity.LoginBaseAct;
import com.joyinme.cheezlive.R;

public class EmailVerifyResultCallback implements ResultCallback {
    public final EmailVerifyAct activity;

    public EmailVerifyResultCallback(EmailVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1) {
            AppHelper.reportRegisteredVerEmail(0, 1);
            // A success without an AccountInfo throws when ShareSwitches.enabled is set, and
            // otherwise returns quietly, skipping every login step.
            if (obj == null || !(obj instanceof AccountInfo)) {
                if (ShareSwitches.enabled) {
                    throw new IllegalArgumentException(" objParam is not AccountInfo");
                }
                return;
            }

            PrefsCache.getInstance(activity).setLastLoginEmail(activity.email);
            LoginEventHandler.onLoginComplete((AccountInfo) obj);
            AppHelper.loginTypeToByte(108);
            System.currentTimeMillis();
            long startTime = activity.timestamp;
            // The navigator from ServiceLocator is cast to AppNavigator, so any other AudioQueue
            // implementation throws ClassCastException here.
            AudioQueue navigator = ServiceLocator.getInstance().navigator;
            LoginBaseAct loginBaseAct = activity;
            // The activity's loginFrom value goes to the nickname editor, with the activity as the
            // starting context.
            int loginSource = loginBaseAct.loginFrom;
            ((AppNavigator) navigator).openNickNameEditor(loginBaseAct, loginSource);
            return;
        }
        if (code == 2) {
            AppHelper.reportRegisteredVerEmail(0, 2);
            // The failure path runs on the main handler because it dismisses the tip and shows
            // toasts.
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EmailVerifyResultCallback.this.activity.dismissTip();
                    Object obj2 = obj;
                    // A GraphRawObject carries the server ret. Ret 4051 shows the not-verified
                    // message with ErrData(2, 4051, 10043), and any other ret shows the server
                    // error message with tag 10014.
                    if (obj2 != null && (obj2 instanceof GraphRawObject)) {
                        int ret = ((GraphRawObject) obj2).getRet();
                        if (ret != 4051) {
                            ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(code, ret, 10014));
                        } else {
                            ErrorToast.Companion.getInstance().showResource(R.string.email_not_verified, new ErrorToast.ErrData(code, ret, 10043));
                        }
                        AppHelper.loginTypeToByte(108);
                        System.currentTimeMillis();
                        long timestamp = EmailVerifyResultCallback.this.activity.timestamp;
                    } else {
                        AppHelper.loginTypeToByte(108);
                        System.currentTimeMillis();
                        long timestamp = EmailVerifyResultCallback.this.activity.timestamp;
                        ErrorToast.Companion.getInstance().showResource(R.string.login_server_error, new ErrorToast.ErrData(code, -1, 10015));
                    }
                    // Tracking runs after both failure branches, once the toast has been shown.
                    EmailVerifyResultCallback.this.activity.trackLoginService();
                }
            });
        }
    }
}
