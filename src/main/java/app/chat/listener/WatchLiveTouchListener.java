/*
 * Lets touches on the watch-live view reach the fragment only for a logged-in user; for anyone
 * else it opens login.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import app.api.UserSession;
import app.context.AppState;
import app.config.ChatWindowHost;
import app.log2.CommonStrings;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class WatchLiveTouchListener implements View.OnTouchListener {
    public final ChatFraWatchLive liveFragment;

    public WatchLiveTouchListener(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            CommonStrings.tagOf("setOnTouchListener::    event:").append(event.getAction()).toString();
            if (UserSession.instance.isLoggedIn()) {
                // The fragment's result decides whether the touch is consumed.
                return liveFragment.handleTouch(event);
            }

            ((ChatWindowHost) AppState.config).openLoginWithParams(AppState.application, 2, 5);
            // The touch is left unconsumed after login is opened.
            return false;
    }
}
