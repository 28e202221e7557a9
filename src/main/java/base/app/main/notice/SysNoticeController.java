package base.app.main.notice;

import app.chat.listener.UserLevelInfo;

/**
 * Shows the system notices (level changes) in a live room while its chat area is visible.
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
