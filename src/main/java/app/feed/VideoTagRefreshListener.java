package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoTagActivity;

/**
 * On a swipe-to-refresh gesture, calls VideoTagActivity.reload for the stored activity. The swipe
 * itself has already shown the layout's indicator.
 */
public class VideoTagRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoTagActivity activity;

    public VideoTagRefreshListener(VideoTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        VideoTagActivity.reload(activity);
    }
}
