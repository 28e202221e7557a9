/*
 * Handles the result of the bind-mode login started from PhoneVcodeAct. The result is reposted to
 * the activity's main handler, so all view work runs on that handler's thread whatever thread
 * delivers it. Status 1 completes the login: it hides the keyboard, records the login and
 * last-used phone, navigates onward and closes the screen. Status 2 resets the code entry and
 * picks an error from the server return code. Any other status does nothing.
 */
package app.user.login.callback;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;
import app.live.errortoast.ErrorToast;
import app.hostcheck.AppHelper;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;

import com.app.BloodEyeApplication;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.PhoneVcodeAct;
import com.joyinme.cheezlive.R;

public class PhoneVcodeBindHandler implements ResultCallback {
    public final PhoneVcodeAct activity;
    public final String countryName;

    public PhoneVcodeBindHandler(PhoneVcodeAct activity, String countryName) {
        this.activity = activity;
        this.countryName = countryName;
    }

    @Override
    public void onResult(final int status, final Object objParam) {
        // Both parameters are final so the posted runnable can capture them.
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    AppHelper.reportRegisteredVerMe(3, 1, "");
                    activity.dismissTip();
                    // A success without an AccountInfo throws only when ShareSwitches.isDebug is
                    // set; otherwise it returns after the tip is dismissed and the success report
                    // is sent, leaving the screen open.
                    if (!(objParam instanceof AccountInfo)) {
                        if (ShareSwitches.isDebug) {
                            throw new IllegalArgumentException(" objParam is not AccountInfo");
                        }
                        return;
                    }
                    activity.vcodeView.setStatus(true);
                    Activity parentActivity = activity;
                    InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService("input_method");
                    View tmpView = parentActivity.getCurrentFocus();
                    // hideSoftInputFromWindow needs a window token; when nothing has focus a new
                    // View is used in place of the null focus.
                    imm.hideSoftInputFromWindow((tmpView == null ? new View(parentActivity) : tmpView).getWindowToken(), 0);
                    AccountInfo accountInfo = ((AccountInfo) objParam);
                    LoginEventHandler.onLoginComplete(accountInfo);
                    // Joins the constructor's country name with the account's code and phone using
                    // hyphens, e.g. name Country, code 91 and phone 5551234 give
                    // Country-91-5551234.
                    PrefsCache.getInstance(BloodEyeApplication.instance).setLastLoginPhone(countryName + "-" + accountInfo.countryCode + "-" + accountInfo.phone);
                    // Navigation starts before this activity finishes with its transition.
                    LoginNavigator.navigateAfterLogin(activity, activity.loginFrom);
                    activity.finishWithTransition();
                } else if (status == 2) {
                    activity.dismissTip();
                    activity.vcodeView.setStatus(false);
                    activity.vcodeView.resetViews();
                    // Only a GraphRawObject carries a server return code; without one a generic
                    // server-error toast is shown, with 10012 instead of 10024 in its ErrData.
                    if (objParam instanceof GraphRawObject) {
                        GraphRawObject obj = ((GraphRawObject) objParam);
                        int code = obj.getRet();
                        AppHelper.reportRegisteredVerMe(3, 2, code + "");
                        // 12015 and 12048 each show an inline tip with their own string; any other
                        // code falls back to the server-error toast.
                        if (code == 12015) {
                            PhoneVcodeAct.showInvalidTip(activity, activity.getString(R.string.email_bind_checkcode_error));
                        } else if (code == 12048) {
                            PhoneVcodeAct.showInvalidTip(activity, activity.getString(com.ralviria.recordlib.R.string.risk_highfrequency));
                        } else {
                            ErrorToast.Companion.getInstance().showResource(
                                    R.string.login_server_error,
                                    new ErrorToast.ErrData(status, 12015, 10024));
                        }
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        long timestamp = activity.timestamp;
                    } else {
                        ErrorToast.Companion.getInstance().showResource(
                                R.string.login_server_error,
                                new ErrorToast.ErrData(status, 12015, 10012));
                        AppHelper.loginTypeToByte(104);
                        System.currentTimeMillis();
                        long timestamp = activity.timestamp;
                    }
                    // Runs on every status-2 path, after the error is shown.
                    activity.trackLoginService();
                }
            }
        });
    }
}
