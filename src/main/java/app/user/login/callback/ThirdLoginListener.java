/*
 * Handles taps on PhoneVcodeAct's third-party login row. Each provider button starts a third-party
 * login with its type code, then sends a homepage-button report and a registration report. A title
 * tap only reports, and the email option clears the activity stack before opening EmailAct.
 */
package app.user.login.callback;

import android.app.Activity;

import app.config.ActivityStack;
import app.hostcheck.AppHelper;

import com.app.user.login.view.activity.EmailAct;
import com.app.user.login.view.activity.LoginMainAct;
import com.app.user.login.view.activity.PhoneVcodeAct;
import com.app.user.login.view.ui.ThirdLoginLayout;

import java.lang.ref.WeakReference;

public class ThirdLoginListener implements ThirdLoginLayout.OnLoginListener {
    public final PhoneVcodeAct activity;

    public ThirdLoginListener(PhoneVcodeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleClick() {
        AppHelper.reportRegisteredVerMe(1, 7, "");
    }

    @Override
    public void onTwitterLogin() {
        // Login starts first, then both reports use the same code, 18.
        activity.startThirdPartyLogin(103, false);
        AppHelper.reportHomepageButton(18, 1);
        AppHelper.reportRegisteredVerMe(1, 18, "");
    }

    @Override
    public void onIgLogin() {
        activity.startThirdPartyLogin(102, false);
        AppHelper.reportHomepageButton(16, 1);
        AppHelper.reportRegisteredVerMe(1, 16, "");
    }

    @Override
    public void onEmailLogin() {
        ActivityStack stack = ActivityStack.getInstance();
        // finish every live activity on the stack except the login main screen
        for (WeakReference reference : stack.activities) {
            // reference.get() is checked for null first because a weak reference can already be
            // cleared.
            if (reference.get() != null && !((Activity) reference.get()).isDestroyed()
                    && !(reference.get() instanceof LoginMainAct)) {
                ((Activity) reference.get()).finish();
            }
        }
        // Cleared only after the loop, so the list is not changed while it is being iterated; the
        // kept LoginMainAct's reference is dropped too.
        stack.activities.clear();
        EmailAct.start(activity, 1);
    }

    @Override
    public void onFacebookLogin() {
        activity.startThirdPartyLogin(101, false);
        AppHelper.reportHomepageButton(17, 1);
        AppHelper.reportRegisteredVerMe(1, 17, "");
    }
}
