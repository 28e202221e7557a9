/*
 * Moves a request result onto the main handler of the ChatFraBase, so adminMsgItems is only
 * changed on that handler's thread. Only code 1 with a non-empty List replaces the items; any
 * other code, a null result or an empty list leaves them untouched.
 */
package app.chat.listener;

import app.net.callback.ResultCallback;

import com.torrovex.video.chat.activity.ChatFraBase;

import java.util.List;

public class ChatListCallback implements ResultCallback {

    public final ChatFraBase base;

    public ChatListCallback(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onResult(final int code, final Object result) {
        ChatFraBase.getMainHandler(this.base).post(new Runnable() {
            @Override
            public void run() {
                if (code != 1) {
                    return;
                }
                if (result == null) {
                    return;
                }
                List c = (List) result;
                // only a non-empty result replaces the current messages
                if (c != null && c.size() > 0) {
                    // clear empties the old list object itself, so any other holder of that list
                    // also sees it empty.
                    ChatListCallback.this.base.adminMsgItems.clear();
                    ChatListCallback.this.base.adminMsgItems = c;
                }
            }
        });
    }
}
