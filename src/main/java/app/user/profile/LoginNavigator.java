/*
 * Decides where the app goes after a successful login. A new user without a nickname goes to the
 * nickname screen, a forbidden device gets a failure dialog, and otherwise the video list opens
 * and every tracked activity is finished. Analytics calls are wrapped in a try so that their
 * failure cannot stop navigation.
 */
package app.user.profile;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.facebook.FacebookEventTracker;
import app.api.UserSession;
import app.config.ActivityStack;
import app.config.EventTracker;
import app.hostcheck.AppHelper;
import app.prefs2.PrefsCache;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoListActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.joyinme.cheezlive.R;

import java.lang.ref.WeakReference;

/**
 * Handles post-login navigation. Shows nickname screen for new users,
 * device-forbidden dialog for banned devices, or main activity otherwise.
 */
public class LoginNavigator {

    public static boolean loginHandled = false;

    /**
     * Navigate after successful login based on user state.
     */
    public static void navigateAfterLogin(Activity act, int loginType) {
        // A null activity returns early and leaves loginHandled as it was.
        if (act == null) {
            return;
        }
        AccountInfo account = UserSession.AccountManagerHolder.getAccount().clone();
        AccountInfo.reportLoginType(account, loginType);
        try {
            FacebookEventTracker.getInstance().logCompleteRegistration();
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext())
                    .trackEvent("login_success", null);
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext())
                    .reportOpenDay2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isNewUser = PrefsCache.getInstance(BloodEyeApplication.instance
                .getApplicationContext()).isNewUser();
        // A new user who already has a nickname skips the nickname screen and falls through to the
        // remaining branches.
        boolean hasNoNickname = TextUtils.isEmpty(account.nickname);
        if (isNewUser && hasNoNickname) {
            NickNameWriteActivity.start(act, loginType);
        } else if (AppHelper.isDeviceForbidden()) {
            // The dialog text is the device_forbidden string followed by the default flavor in
            // parentheses.
            NotiShowConfig.createLoginFailedDialog(act, act.getString(R.string.device_forbidden)
                    + "(" + SupportHelper.getDefaultFlavor() + ")").show();
        } else {
            int lastLoginInfo = UserSession.AccountManagerHolder.getAccount().getLastLoginInfo();
            StringBuilder sb = new StringBuilder();
            sb.append("toMain: ");
            sb.append(lastLoginInfo);
            // onLoginComplete sets this to 1 when a special-login account logs back in with the
            // same uid. In that case no video list is started, but the activity stack is still
            // cleared.
            if (lastLoginInfo != 1) {
                VideoListActivity.startVideoListWithSource(act, 1);
            }
            ActivityStack ac = ActivityStack.getInstance();
            // Each tracked activity that is still referenced and not destroyed is finished, which
            // can include act itself. The list is then emptied.
            for (WeakReference ref : ac.activities) {
                if (ref.get() != null && !((Activity) ref.get()).isDestroyed()) {
                    ((Activity) ref.get()).finish();
                }
            }
            ac.activities.clear();
        }
        // This is set on every path that passes the null check: true for a returning user and
        // false for a new one.
        loginHandled = !isNewUser;
    }

}
