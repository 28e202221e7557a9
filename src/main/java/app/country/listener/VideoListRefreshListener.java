/*
 * Reloads the global video list activity when the user pulls to refresh, through the activity's
 * static refresh method.
 */
package app.country.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.global.view.GlobalVideoListActivity;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final GlobalVideoListActivity activity;

    public VideoListRefreshListener(GlobalVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        GlobalVideoListActivity.refresh(activity);
    }
}
