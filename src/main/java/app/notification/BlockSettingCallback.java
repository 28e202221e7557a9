/*
 * When a request reports result 1 with a HostOffConfig payload, copies its two off flags into
 * NotificationManagerAct on a background task; each switch counts as on when its flag equals 0.
 * The notification switch is redrawn, stored through PrefsCache, and then
 * NotificationManagerAct.syncSwitchStates is called. The block-user switch is redrawn and written
 * under "notifi_block_user" to both the editor and the cache.
 */
package app.notification;

import app.prefs2.PrefsCache;
import app.task.BackgroundExecutor;
import app.net.callback.ResultCallback;

import com.app.notification.NotificationManagerAct;

public class BlockSettingCallback implements ResultCallback {
    public final NotificationManagerAct activity;

    public BlockSettingCallback(NotificationManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object resultObj) {
        // Any other result code or payload type leaves the activity's switches and stored settings
        // unchanged.
        if (result == 1 && (resultObj instanceof HostOffConfig)) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    HostOffConfig config = (HostOffConfig)resultObj;
                    // For example, userOff 0 gives notifiOpened true, and any nonzero value such
                    // as 1 gives false.
                    activity.notifiOpened = 0 == config.userOff;
                    activity.blockUserOn = 0 == config.followOff;
                    activity.applySwitch(activity.notifiSwitch, activity.notifiOpened);
                    PrefsCache.getInstance(activity).setNotifiManagerOpened(activity.notifiOpened);
                    NotificationManagerAct.syncSwitchStates(activity);

                    activity.applySwitch(activity.blockUserSwitch, activity.blockUserOn);
                    PrefsCache prefs = PrefsCache.getInstance(activity);
                    boolean blockUser = activity.blockUserOn;
                    // Both writes use the same key and the value just derived from followOff.
                    prefs.editor.putBoolean("notifi_block_user", blockUser);
                    prefs.put("notifi_block_user", Boolean.valueOf(blockUser));
                }
            });

        }
    }
}
