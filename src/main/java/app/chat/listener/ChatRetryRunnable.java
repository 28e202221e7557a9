/*
 * When run, re-registers the chat listeners of the owner's chat fragment and hands url to its chat
 * controller's onNoticeChanged. It does nothing once the activity is gone.
 */
package app.chat.listener;

import android.text.TextUtils;

import com.torrovex.video.chat.activity.H5DialogListener;

public class ChatRetryRunnable implements Runnable {

    public final H5DialogListener owner;

    public final String url;

    public ChatRetryRunnable(H5DialogListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        if (!this.owner.chatFra.isActivityAlive()) {
            return;
        }
        this.owner.chatFra.setupChatListeners();
        // The controller is read after setupChatListeners, so a controller set during that call is
        // used; an empty url skips only the notice.
        if (this.owner.chatFra.chatController == null || TextUtils.isEmpty(this.url)) {
            return;
        }
        this.owner.chatFra.chatController.onNoticeChanged(this.url);
    }
}
