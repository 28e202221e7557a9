package base.live.room.core.chat;

import com.torrovex.video.chat.activity.ChatFraBase;

import app.net.callback.ResultCallback;

/**
 * When the admin status request succeeds, shows the new admin the guide to managing the room.
 */
public class AdminStatusCallback implements ResultCallback {
    public final ChatFraBase base;

    public AdminStatusCallback(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code != 1) {
            return;
        }
        ChatFraBase.getMainHandler(base).post(new Runnable() {
            @Override
            public void run() {
                if (base.isActivityAlive()) {
                    base.showAdminGuideDialog(true, base.isSuperAdmin);
                }
            }
        });
    }
}
