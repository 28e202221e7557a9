/*
 * Starts a reload without a pull gesture. setRefreshing does not call the refresh listener, so the
 * spinner is shown here before the reload starts.
 */
package app.game.pkgame.listener;

import com.app.game.pkgame.ui.PKVideoListActivity;

public class VideoListStartRefresher implements Runnable {

    private final PKVideoListActivity activity;

    public VideoListStartRefresher(PKVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        PKVideoListActivity.refreshActivity(activity);
    }
}
