/*
 * Starts a new video request for the gender list when the user pulls to refresh. The layout
 * already shows its own spinner for the gesture.
 */
package app.homepage.card.video.gender;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.view.card.activity.GenderVideoListActivity;

/**
 * 下拉刷新监听
 */
public class GenderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GenderVideoListActivity activity;

    public GenderRefreshListener(GenderVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        GenderVideoListActivity.requestVideos(activity);
    }
}
