/*
 * Opens the daily task whenever the watch-live fragment reports an orientation other than 2; a
 * value of 2 does nothing. The stored DailyTaskOpener is the only object it calls.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.DailyTaskOpener;

public class LiveSessionCallback implements ChatFraWatchLive.OrientationCallback {
    public final DailyTaskOpener sessionListener;

    public LiveSessionCallback(DailyTaskOpener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != 2) {
            sessionListener.onDailyTaskClick();
        }
    }
}
