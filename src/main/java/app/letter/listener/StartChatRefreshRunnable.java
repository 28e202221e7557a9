/*
 * Turns on the start-chat screen's refresh indicator when run, as a Runnable that can be handed to
 * a handler or view.
 */
package app.letter.listener;

import com.app.letter.view.activity.StartChatActivity;

public class StartChatRefreshRunnable implements Runnable {
    public final StartChatActivity activity;

    public StartChatRefreshRunnable(StartChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
    }
}
