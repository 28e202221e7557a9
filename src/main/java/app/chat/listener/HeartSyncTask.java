/*
 * Runnable that syncs the host's diamond count. It keeps the larger of the value captured at
 * construction and the fragment's current hostDiamond, stores it back, and posts it in an
 * OnlineCountEvent with code 3.
 */
package app.chat.listener;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.IMStateMachine;

import de.greenrobot.event.EventBus;

/**
 * 心值同步任务
 */
public class HeartSyncTask implements Runnable {
    public final ChatFraBase fragment;
    public final long livesnum;

    public HeartSyncTask(ChatFraBase fragment, long livesnum) {
        this.fragment = fragment;
        this.livesnum = livesnum;
    }

    @Override
    public void run() {
        // The max keeps the count from going down: livesnum 90 with hostDiamond 120 keeps 120. The
        // int cast wraps values beyond the int range.
        int value = (int) Math.max(livesnum, fragment.hostDiamond);
        KewlLiveLogger.log("heart sync:money = " + value + " (was " + fragment.hostDiamond + ")");
        fragment.setHostDiamond(value);
        EventBus.getDefault().post(new IMStateMachine.OnlineCountEvent(value, 3));
    }
}
