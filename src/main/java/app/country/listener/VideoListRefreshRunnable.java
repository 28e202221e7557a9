/*
 * Turns on the activity's refresh indicator and then runs the same refresh a pull gesture
 * triggers, so a reload started in code shows the indicator too.
 */
package app.country.listener;

import com.app.user.global.view.GlobalVideoListActivity;

public class VideoListRefreshRunnable implements Runnable {
    public final GlobalVideoListActivity activity;

    public VideoListRefreshRunnable(GlobalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        GlobalVideoListActivity.refresh(activity);
    }
}
