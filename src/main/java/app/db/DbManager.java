/*
 * Lazily creates and hands out one instance each of the mute, task-list and social-account
 * database helpers, each built from AppState's application context. AppState.application must be
 * set before the first getter call, and all three getters lock the same monitor, so creation is
 * serialized across them.
 */
package app.db;

import app.sns.account.db.SocialAccountDao;
import app.context.AppState;

public class DbManager {
    public static MuteUserDbManager muteDbManager;
    public static TaskListDbManager taskDbManager;
    public static SocialAccountDao chatDbHelper;

    public static MuteUserDbManager getMuteDbManager() {
        // String literals are interned, so this lock is shared by every getter here and by any
        // other code that synchronizes on the same literal.
        synchronized ("dbmanager") {
            if (muteDbManager == null) {
                muteDbManager = new MuteUserDbManager(AppState.application.getApplicationContext());
            }
        }
        return muteDbManager;
    }

    public static SocialAccountDao getChatDbHelper() {
        synchronized ("dbmanager") {
            if (chatDbHelper == null) {
                chatDbHelper = new SocialAccountDao(AppState.application.getApplicationContext());
            }
        }
        return chatDbHelper;
    }

    public static TaskListDbManager getTaskDbManager() {
        synchronized ("dbmanager") {
            if (taskDbManager == null) {
                taskDbManager = new TaskListDbManager(AppState.application.getApplicationContext());
            }
        }
        return taskDbManager;
    }
}
