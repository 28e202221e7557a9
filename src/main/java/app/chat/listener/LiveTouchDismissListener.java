/*
 * Consumes every touch event passed in while the watch-live fragment is in full-screen mode,
 * calling onSeatsReady for each one. Otherwise it returns false, so the event is handled normally.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;

public class LiveTouchDismissListener implements ChatMsgRelativeLayout.TouchInterceptor {

    public final ChatFraWatchLive live;

    public LiveTouchDismissListener(ChatFraWatchLive live) {
        this.live = live;
    }

    @Override
    public boolean intercept(View view, MotionEvent event) {
        boolean ret = false;
        if (live.fullScreenMode) {
            live.onSeatsReady();
            ret = true;
        }
        return ret;
    }
}
