package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class LiveSessionCallback implements ChatFraWatchLive.OrientationListener {
    public final ChatFraWatchLive.DailyTaskOpener sessionListener;

    public LiveSessionCallback(ChatFraWatchLive.DailyTaskOpener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Every orientation other than 2 opens the daily task, so repeated changes open it
        // repeatedly.
        if (orientation != 2) {
            sessionListener.openDailyTask();
        }
    }
}
