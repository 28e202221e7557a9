package chat.vcall.callback;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * The host's live status as its chat fragment sees it (multi-guest call state, video info, game
 * type), given to UpLiveActivity for the live status reports.
 */
public class ChatVcallCallback implements UpLiveActivity.LiveStatusCallback {
    public final ChatFraUplive upliveFragment;

    public ChatVcallCallback(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }
}
