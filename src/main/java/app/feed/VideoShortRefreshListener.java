/*
 * Swipe-to-refresh listener that forwards each pull gesture to VideoShortFra.refreshData and holds
 * no other state.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoShortFra;

public class VideoShortRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoShortFra fragment;

    public VideoShortRefreshListener(VideoShortFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
    }
}
