/*
 * Runnable that turns on the gender list's refresh spinner and then makes the same video request a
 * pull to refresh makes.
 */
package app.homepage.card.video.gender;

import com.app.homepage.view.card.activity.GenderVideoListActivity;

/**
 * 刷新任务
 */
public class GenderRefreshTask implements Runnable {
    public final GenderVideoListActivity activity;

    public GenderRefreshTask(GenderVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        GenderVideoListActivity.requestVideos(activity);
    }
}
