package app.feed;

import com.app.user.VideoTagActivity;

/**
 * Refreshes without a swipe: it turns on the activity's refresh indicator, then calls
 * VideoTagActivity.reload, matching what the swipe listener triggers.
 */
public class VideoTagRefreshTask implements Runnable {
    public final VideoTagActivity activity;

    public VideoTagRefreshTask(VideoTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        VideoTagActivity.reload(activity);
    }
}
