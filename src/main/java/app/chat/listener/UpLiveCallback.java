/*
 * Holds the up-live fragment as a live-status callback and declares no methods beyond its
 * constructor.
 */
package app.chat.listener;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.activity.ChatFraUplive;

public class UpLiveCallback implements UpLiveActivity.LiveStatusCallback {
    public final ChatFraUplive upliveFragment;

    public UpLiveCallback(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }

}
