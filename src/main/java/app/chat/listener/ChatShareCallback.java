/*
 * Holds the chat fragment for the watch-share fragment's share callback and declares no methods of
 * its own.
 */
package app.chat.listener;

import com.app.live.activity.fragment.WatchShareFragment;
import com.torrovex.video.chat.activity.ChatFraCommon;

public class ChatShareCallback implements WatchShareFragment.ShareCallback {
    public final ChatFraCommon chatFragment;

    public ChatShareCallback(ChatFraCommon chatFragment) {
        this.chatFragment = chatFragment;
    }

}
