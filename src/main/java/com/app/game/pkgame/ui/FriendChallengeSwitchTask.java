/*
 * Applies a confirmed switch change on the dialog handler's thread. Only reply code 1 does
 * anything; any other code leaves prefs and icons as they were. Type "friend" selects the
 * friends_pk key and icon, and every other type is treated as challenge. Each path reports a code
 * chosen by the old state, stores the flipped value and updates the settings view.
 */
package com.app.game.pkgame.ui;

import app.context.AppState;
import app.prefs2.PrefsCache;
import app.config.AlgDataReporter;

public class FriendChallengeSwitchTask implements Runnable {
    public final FriendChallengeSwitchCallback callback;
    public final int code;

    public FriendChallengeSwitchTask(FriendChallengeSwitchCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (this.code == 1) {
            if ("friend".equals(this.callback.type)) {
                AlgDataReporter.postLmFunction(this.callback.wasOn ? 1550 : 1549);
                PrefsCache prefsCache = PrefsCache.getInstance(AppState.application);
                // wasOn true stores 0 and wasOn false stores 1, so the stored value is the new
                // state, matching the == 1 check in toggleSwitch.
                int value = !this.callback.wasOn ? 1 : 0;
                prefsCache.editor.putInt("friends_pk", value);
                prefsCache.put("friends_pk", Integer.valueOf(value));
                PKGameHostSettingView settingView = this.callback.dialog.settingView;
                if (settingView != null) {
                    settingView.setFriendsIcon(!this.callback.wasOn);
                    return;
                }
                return;
            }
            AlgDataReporter.postLmFunction(this.callback.wasOn ? 1552 : 1551);
            PrefsCache prefsCache2 = PrefsCache.getInstance(AppState.application);
            int value2 = !this.callback.wasOn ? 1 : 0;
            prefsCache2.editor.putInt("challenge_pk", value2);
            prefsCache2.put("challenge_pk", Integer.valueOf(value2));
            PKGameHostSettingView settingView2 = this.callback.dialog.settingView;
            if (settingView2 != null) {
                settingView2.setChallgendsIcon(!this.callback.wasOn);
            }
        }
    }
}
