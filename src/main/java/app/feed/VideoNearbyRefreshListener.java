/*
 * Forwards each swipe-to-refresh gesture to VideoNearbyFra.pullToRefresh, keeping no state beyond
 * the fragment reference.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoNearbyFra;

public class VideoNearbyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoNearbyFra fragment;

    public VideoNearbyRefreshListener(VideoNearbyFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pullToRefresh();
    }
}
