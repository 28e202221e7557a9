/*
 * Schedules one delayed main-thread notice that a speaking ban has been lifted. Each
 * scheduleForbidNotice call cancels the pending runnable before posting a new one, so only the
 * latest schedule fires. At run time the notice is built from the localized unblocked text, the
 * current user and room ids, and zero duration, then posted to EventBus.
 */
package app.chat.room;

import de.greenrobot.event.EventBus;
import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.R;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;

import app.api.UserSession;
import app.context.AppState;

/**
 *  封禁自动解封提醒类
 */

public class ForbidUnblockScheduler {

    public static ForbidUnblockScheduler instance = null;
    public Runnable pendingUnblock;
    public Handler handler;

    public ForbidUnblockScheduler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static ForbidUnblockScheduler getInstance() {
        if (instance == null) {
            instance = new ForbidUnblockScheduler();
        }
        return instance;
    }

    /**
     * delay is in seconds and is multiplied by 1000L in long arithmetic, so 600 becomes 600000 ms.
     * Calling again before it fires replaces the earlier schedule.
     */
    public void scheduleForbidNotice(int delay) {
        if (pendingUnblock != null) {
            handler.removeCallbacks(pendingUnblock);
        }
        pendingUnblock = new Runnable() {
            @Override
            public void run() {
                String forbidUnblocked = AppState.application.getString(R.string.forbid_unblocked);
                String voiceUrl = "";
                int durationSec = 0;
                String userId = UserSession.AccountManagerHolder.getUserId();
                String liveId = UserSession.AccountManagerHolder.getAccount().roomId;
                GlobalForbidMsgContent content = new GlobalForbidMsgContent(durationSec, forbidUnblocked, userId, liveId, voiceUrl, 0);
                EventBus.getDefault().post(content);
            }
        };
        handler.postDelayed(pendingUnblock, delay*1000L);
    }
}
