/*
 * Intercepts touches on the up-live message layout while fullscreen is open: it calls onSeatsReady
 * and consumes the event.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;

public class UpliveMsgTouchListener implements ChatMsgRelativeLayout.TouchInterceptor {
    public final ChatFraUplive upliveFragment;

    public UpliveMsgTouchListener(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }

    @Override
    public boolean intercept(View view, MotionEvent event) {
        if (upliveFragment.fullscreenOpen) {
            upliveFragment.onSeatsReady();
            return true;
        }

        // With fullscreen closed the touch is not intercepted and passes on as usual.
        return false;
    }
}
