/*
 * Turns live swipe off when a result arrives, whatever the code or payload.
 */
package app.setting.callback;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.setting.NormalSettingActivity;

public class NormalSettingCallback implements ResultCallback {
    public final NormalSettingActivity activity;

    public NormalSettingCallback(NormalSettingActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onResult(int i, Object obj) {
        // The flag is set first, so the stored preference (keyed by the current user id) and the
        // refreshed icon both read false.
        this.activity.isSwipeOn = false;
        PrefsCache.getInstance(BloodEyeApplication.instance).setSwipeLive(UserSession.AccountManagerHolder.getUserId(), this.activity.isSwipeOn);
        this.activity.updateSwipeIcon();
    }
}
