/*
 * Swipe-to-refresh listener that hands each pull gesture to VideoFollowFra.pullToRefresh and keeps
 * no state besides the fragment.
 */
package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.VideoFollowFra;

public class VideoFollowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoFollowFra fragment;

    public VideoFollowRefreshListener(VideoFollowFra videoFollowFra) {
        fragment = videoFollowFra;
    }

    @Override
    public void onRefresh() {
        fragment.pullToRefresh();
    }
}
