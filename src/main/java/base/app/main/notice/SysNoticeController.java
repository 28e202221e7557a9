package base.app.main.notice;

import app.chat.listener.UserLevelInfo;

/**
 * Holds the system notice (a level change) a live room shows while its chat area is visible. The
 * code creates none yet and names no view for it, so it only keeps the current notice.
 */
public class SysNoticeController {
    public UserLevelInfo current;

    public void show(UserLevelInfo notice) {
        current = notice;
    }

    public void hide() {
        current = null;
    }

    public void release() {
        hide();
    }
}
