/*
 * Runs the new-videos pull-to-refresh when the user swipes, passing 1 to startPullToRefresh where
 * the initial load passes 2.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoNewFra;

public class VideoNewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoNewFra fragment;

    public VideoNewRefreshListener(VideoNewFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        VideoNewFra.startPullToRefresh(fragment, 1);
    }
}
