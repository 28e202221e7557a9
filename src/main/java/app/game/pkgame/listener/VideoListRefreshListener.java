/*
 * Reloads the PK video list when the user pulls the swipe refresh layout. The layout shows its own
 * spinner for that gesture.
 */
package app.game.pkgame.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.game.pkgame.ui.PKVideoListActivity;

public class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PKVideoListActivity activity;

    public VideoListRefreshListener(PKVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PKVideoListActivity.refreshActivity(activity);
    }
}
